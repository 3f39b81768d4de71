package unnamed;

import android.content.Context;

/**
 * Remembers from where the browser was last opened (a source number, 0 for the lock screen's
 * sites) and when.
 */
public final class AppLaunchTracker {

    private static final String PREFS = "service_process_sp";
    private static final String KEY_SOURCE = "sp_key_launch_source";
    private static final String KEY_TIME = "sp_key_launch_time";

    private AppLaunchTracker() {
    }

    public static void track(Context context) {
        track(context, 0);
    }

    public static void track(Context context, int source) {
        if (context == null) {
            return;
        }
        PushPrefs.putInt(context, PREFS, KEY_SOURCE, source);
        PushPrefs.putLong(context, PREFS, KEY_TIME, System.currentTimeMillis());
    }

    public static int getLastSource(Context context) {
        return PushPrefs.getInt(context, PREFS, KEY_SOURCE, -1);
    }
}
