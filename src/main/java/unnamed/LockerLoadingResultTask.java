package unnamed;

import android.content.Context;

/**
 * Applies an update of locker_loading_result_Interstitial.prop: its values are copied into their preferences.
 */
public final class LockerLoadingResultTask implements Runnable {
    public LockerLoadingResultTask(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        PropConfig.copyToPrefs(context, "locker_loading_result_Interstitial.prop");
    }
}
