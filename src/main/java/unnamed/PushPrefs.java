/*
 * Static helpers that read or write single typed values in a named SharedPreferences file, which
 * is opened in multi-process mode on the application context for each call. A null context makes
 * getters return the supplied default and setters do nothing. Writes use apply, so they are queued
 * rather than committed before the method returns. Several methods are aliases: get and put with
 * an int, setInt, and setBoolean forward to the int and boolean methods.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named SharedPreferences file (e.g. "service_process_sp", "sp_copy_float"),
 * opened in multi-process mode because the UI process and :core both read and write them.
 */
public final class PushPrefs {

    private PushPrefs() {
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs(Context context, String name) {
        // Falls back to the given context itself when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // MODE_MULTI_PROCESS asks the framework to reload the file when another process has
        // changed it; the mode is deprecated, hence the suppression above.
        return app.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }

    public static String get(Context context, String name, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return prefs(context, name).getString(key, defValue);
    }

    public static int get(Context context, String name, String key, int defValue) {
        return getInt(context, name, key, defValue);
    }

    public static void put(Context context, String name, String key, String value) {
        if (context == null) {
            return;
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // later read in this process already sees the value.
        prefs(context, name).edit().putString(key, value).apply();
    }

    public static void put(Context context, String name, String key, int value) {
        putInt(context, name, key, value);
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        return prefs(context, name).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        if (context == null) {
            return;
        }
        prefs(context, name).edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(Context context, String name, String key, boolean value) {
        putBoolean(context, name, key, value);
    }

    public static int getInt(Context context, String name, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        return prefs(context, name).getInt(key, defValue);
    }

    public static void putInt(Context context, String name, String key, int value) {
        if (context == null) {
            return;
        }
        prefs(context, name).edit().putInt(key, value).apply();
    }

    public static void setInt(Context context, String name, String key, int value) {
        putInt(context, name, key, value);
    }

    public static long getLong(Context context, String name, String key, long defValue) {
        if (context == null) {
            return defValue;
        }
        return prefs(context, name).getLong(key, defValue);
    }

    public static void putLong(Context context, String name, String key, long value) {
        if (context == null) {
            return;
        }
        prefs(context, name).edit().putLong(key, value).apply();
    }
}
