/*
 * Records the wall-clock time of the last remote config update in the shared service-process
 * preferences and reads it back, where 0 means no update was recorded.
 */
package unnamed;

import android.content.Context;

/**
 * Remembers when the remote config last changed, for everything that refreshes after it.
 */
public final class RemoteConfigHelper {

    private static final String PREFS = "service_process_sp";
    private static final String KEY_UPDATE_TIME = "sp_key_remote_config_update_time";

    private RemoteConfigHelper() {
    }

    public static void onConfigUpdated(Context context) {
        if (context == null) {
            return;
        }
        // Stored in milliseconds since the epoch, so subtracting it from System.currentTimeMillis
        // gives the config's age.
        PushPrefs.putLong(context, PREFS, KEY_UPDATE_TIME, System.currentTimeMillis());
    }

    public static long getLastUpdateTime(Context context) {
        return PushPrefs.getLong(context, PREFS, KEY_UPDATE_TIME, 0L);
    }
}
