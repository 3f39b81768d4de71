package unnamed;

import android.content.Context;

/**
 * Applies an update of locker_cg.prop: its values are copied into their preferences, and the lock-
 * screen config reads the file again.
 */
public final class LockerCgTask implements Runnable {
    public LockerCgTask(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        PropConfig.copyToPrefs(context, "locker_cg.prop");
        LockerConfig.getInstance(context).reload();
    }
}
