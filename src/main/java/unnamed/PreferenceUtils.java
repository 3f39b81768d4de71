package unnamed;

import android.content.Context;

/**
 * Values of the consent library's own store (see ProviderPrefs), e.g. "show_already".
 */
public final class PreferenceUtils {

    public static void setBoolean(Context context, String key, boolean value) {
        ProviderPrefs.putBoolean(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return ProviderPrefs.getBoolean(context, key, def);
    }
}
