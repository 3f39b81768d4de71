/*
 * Typed reads of a PrefsStore value stored under a primary key, with an alternative key as
 * fallback. All three getters share the lookup in raw, so they treat missing keys in the same way.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Reads a prop store's values where each stands under its key or under an alternative key; a
 * missing or unreadable value gives the default.
 */
public abstract class AltKeyConfig {

    static String raw(PrefsStore store, String key, String altKey) {
        String value = store.get(key);
        // An empty primary value counts as missing, so altKey is still tried. For example, key ""
        // and altKey "5" give 5.
        if (TextUtils.isEmpty(value) && altKey != null) {
            value = store.get(altKey);
        }
        // The value is trimmed after the empty check, so " 7 " parses as 7.
        return TextUtils.isEmpty(value) ? null : value.trim();
    }

    public int getInt(PrefsStore store, String key, String altKey, int defValue) {
        String value = raw(store, key, altKey);
        try {
            return value == null ? defValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public long getLong(PrefsStore store, String key, String altKey, long defValue) {
        String value = raw(store, key, altKey);
        try {
            return value == null ? defValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public String getString(PrefsStore store, String key, String altKey, String defValue) {
        String value = raw(store, key, altKey);
        return value == null ? defValue : value;
    }
}
