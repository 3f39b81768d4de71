// Stand-in for the ad SDK's config hook: the SDK reads its remote values through the app's callback.
package unnamed;

import android.content.Context;

/**
 * Static string and long lookups go to the set callback, else return the default.
 */
public final class ConfigReader {

    public interface ConfigReaderCallback {
        String getString(Context context, String key, String defValue);

        long getLong(Context context, String key, long defValue);

        int getInt(Context context, String key, int defValue);

        double getDouble(Context context, String key, double defaultValue);
    }

    public static ConfigReaderCallback callback;

    private ConfigReader() {
    }

    public static String getString(Context context, String key, String defValue) {
        return callback == null ? defValue : callback.getString(context, key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return callback == null ? defValue : callback.getLong(context, key, defValue);
    }
}
