/*
 * Thin static accessors over one private preferences file. Each call fetches the SharedPreferences
 * again and writes with apply(), so values change in memory at once and are saved later. Missing
 * keys read as 0, false or an empty string.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The credit module's stored values (score, boon, flags, counters) in the preferences
 * "credit_points".
 */
public final class PointsManager {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("credit_points", Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /** The boon (cash balance) is kept under key_boon. */
    public static void putFloat(Context context, float boon) {
        // Writes only key_boon; getBoon and getValue read whichever key they are given, so they
        // return this boon when passed key_boon.
        prefs(context).edit().putFloat("key_boon", boon).apply();
    }

    public static float getValue(Context context, String key) {
        return prefs(context).getFloat(key, 0f);
    }

    public static float getBoon(Context context, String key) {
        return getValue(context, key);
    }

    public static String getSymbol(Context context, String key) {
        return getString(context, key);
    }

    /** The points are the stored score. */
    public static long getPoints(Context context) {
        return getScore(context);
    }

    /**
     * key_score must be written with putLong, since getLong on a value stored as another type
     * throws ClassCastException.
     */
    public static long getScore(Context context) {
        return prefs(context).getLong("key_score", 0);
    }
}
