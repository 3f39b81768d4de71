/*
 * Stores the lock flag as "locker_locked" in the same "locker_settings" preferences LockerSettings
 * uses; it reads false until setLocked has written it.
 */
package unnamed;

import android.content.Context;

/**
 * Whether the locker currently holds the screen locked.
 */
public final class LockerStatus {

    public static boolean isLocked(Context context) {
        return LockerSettings.prefs(context).getBoolean("locker_locked", false);
    }

    public static void setLocked(Context context, boolean locked) {
        LockerSettings.prefs(context).edit().putBoolean("locker_locked", locked).apply();
    }
}
