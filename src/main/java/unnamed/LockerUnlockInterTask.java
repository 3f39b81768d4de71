package unnamed;

import android.content.Context;

/**
 * Applies an update of locker_unlock_inter.prop: its values are copied into their preferences.
 */
public final class LockerUnlockInterTask implements Runnable {
    public LockerUnlockInterTask(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        PropConfig.copyToPrefs(context, "locker_unlock_inter.prop");
    }
}
