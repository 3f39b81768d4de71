/*
 * Turns a key into a string from the "remote_config" preferences, then into the caller's type. A
 * missing context, empty key, missing value or unparsable number all give the caller's default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selvivo.browser.app.SuperBrowserApplication;

/**
 * Reads a value of the remote config by its key; a key with no stored value (or a value that
 * doesn't parse) gives the caller's default. The values live in the "remote_config" preferences.
 */
public final class ConfigValueReader {

    static final String PREFS = "remote_config";

    private ConfigValueReader() {
    }

    /**
     * Returns null when there is no app context or the key is empty, so every public reader then
     * falls back to its default.
     */
    private static String value(String key) {
        Context context = SuperBrowserApplication.appContext;
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, 4);
        try {
            return sp.getString(key, null);
        } catch (ClassCastException e) {
            Object v = sp.getAll().get(key);
            return v == null ? null : String.valueOf(v);
        }
    }

    public static String read(String key, String defValue) {
        String v = value(key);
        return TextUtils.isEmpty(v) ? defValue : v;
    }

    public static String getString(String key, String defValue) {
        return read(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        String v = value(key);
        if (TextUtils.isEmpty(v)) {
            return defValue;
        }
        try {
            // The value is trimmed first, so " 42 " gives 42. "4x" or a decimal such as "1.5"
            // fails to parse and gives defValue.
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static double getDouble(String key, double defValue) {
        String v = value(key);
        if (TextUtils.isEmpty(v)) {
            return defValue;
        }
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
