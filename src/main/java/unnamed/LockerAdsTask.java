package unnamed;

import android.content.Context;

/**
 * Applies an update of locker_ads.prop: its values are copied into their preferences.
 */
public final class LockerAdsTask implements Runnable {
    public LockerAdsTask(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        PropConfig.copyToPrefs(context, "locker_ads.prop");
    }
}
