package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Consent values (flags, versions, country, region, urls) kept as strings in the multi-process
 * preference file "pref_fantasy", and the addresses of the consent record provider.
 */
public final class ProviderPrefs {
    static final String PREF_NAME = "pref_fantasy";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Authority of ConsentRecordProvider, one per application id.
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fantasy.provider";
    }

    /**
     * "content://authority/op", op being insert, query or delete.
     */
    public static String getUriString(Context context, String op) {
        return "content://" + getAuthority(context) + "/" + op;
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        String value = prefs(context).getString(key, null);
        return value == null ? def : value;
    }

    public static void putInt(Context context, String key, int value) {
        putString(context, key, String.valueOf(value));
    }

    /**
     * Returns def when the value is absent or not a number.
     */
    public static int getInt(Context context, String key, int def) {
        String value = prefs(context).getString(key, null);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putString(context, key, String.valueOf(value));
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        String value = prefs(context).getString(key, null);
        return value == null ? def : Boolean.parseBoolean(value);
    }
}
