package unnamed;

import android.content.Context;

/**
 * Reads a string setting of the app's default preferences.
 */
public final class SettingsReader {

    public static String getString(Context context, String key, String defValue) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }
}
