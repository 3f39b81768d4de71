/*
 * Reads a long from the shared config preferences; 0 means unset, which the first-run checks rely
 * on.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

final class PrefsReader {
    private static final String PREF_NAME = "starkconfig_prefs";

    public static long getNewUserInitTime(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, 0L);
    }
}
