package unnamed;

import android.content.Context;

/**
 * Applies locker_defined_config.prop after an update: its values are copied into their
 * preferences and the lock-screen settings are read again.
 */
public final class BackgroundChecker {

    private BackgroundChecker() {
    }

    public static void check(Context context) {
        if (context == null) {
            return;
        }
        PropConfig.copyToPrefs(context, "locker_defined_config.prop");
        LockerConfig.getInstance(context).reload();
        LockerPropConfig.getInstance(context).reload();
    }
}
