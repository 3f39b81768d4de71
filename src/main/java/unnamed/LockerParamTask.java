package unnamed;

import android.content.Context;

/**
 * Applies an update of locker_param.prop: its values are copied into their preferences, and the
 * lock-screen parameters are read again.
 */
public final class LockerParamTask implements Runnable {
    public LockerParamTask(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        PropConfig.copyToPrefs(context, "locker_param.prop");
        LockerPropConfig.getInstance(context).reload();
    }
}
