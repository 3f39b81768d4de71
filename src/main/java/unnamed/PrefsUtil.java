package unnamed;

import android.content.Context;

/**
 * Ints in a named SharedPreferences file; a gone context reads the default and writes nothing.
 */
public final class PrefsUtil {
    public static int getInt(Context context, String name, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(Context context, String name, String key, int value) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
