/*
 * Keeps each choice as a boolean in its own private preferences file, fetched again on every call.
 * Setters use apply(), so a change is seen by reads in this process at once but reaches disk
 * later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's choices for personalised content and personalised ads; both are on until removed.
 */
public final class PersonalDataPrefs {
    private static final String NAME = "personal_data_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isPersonalContentEnabled(Context context) {
        return prefs(context).getBoolean("personal_content", true);
    }

    public static void setPersonalContentEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("personal_content", enabled).apply();
    }

    public static boolean isPersonalAdEnabled(Context context) {
        return prefs(context).getBoolean("personal_ad", true);
    }

    public static void setPersonalAdEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("personal_ad", enabled).apply();
    }
}
