package unnamed;

import android.content.Context;

/**
 * Applies an update of locker_coexist.prop: its values are copied into their preferences.
 */
public final class LockerCoexistTask implements Runnable {
    public LockerCoexistTask(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        PropConfig.copyToPrefs(context, "locker_coexist.prop");
    }
}
