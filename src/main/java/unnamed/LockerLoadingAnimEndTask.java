package unnamed;

import android.content.Context;

/**
 * Applies an update of locker_loading_anim_end_Interstitial.prop: its values are copied into their preferences.
 */
public final class LockerLoadingAnimEndTask implements Runnable {
    public LockerLoadingAnimEndTask(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        PropConfig.copyToPrefs(context, "locker_loading_anim_end_Interstitial.prop");
    }
}
