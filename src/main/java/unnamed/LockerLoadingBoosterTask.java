package unnamed;

import android.content.Context;

/**
 * Applies an update of locker_loading_booster.prop: its values are copied into their preferences.
 */
public final class LockerLoadingBoosterTask implements Runnable {
    public LockerLoadingBoosterTask(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        PropConfig.copyToPrefs(context, "locker_loading_booster.prop");
    }
}
