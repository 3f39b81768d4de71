package unnamed;

import android.content.Context;

/**
 * After a config update, the lock-screen configs of this process read their files again.
 */
public final class PropConfigHelper {

    private PropConfigHelper() {
    }

    public static void onConfigUpdated(Context context) {
        if (context == null) {
            return;
        }
        LockerConfig.getInstance(context).reload();
        LockerPropConfig.getInstance(context).reload();
    }
}
