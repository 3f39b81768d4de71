package unnamed;

import android.content.Context;

/**
 * Reads a string of the app's default preferences; the same store SettingsReader reads.
 */
public final class SharedPrefUtils {

    public static String getString(Context context, String key, String defValue) {
        return SettingsReader.getString(context, key, defValue);
    }
}
