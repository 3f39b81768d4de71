package unnamed;

import android.content.Context;

/**
 * Applies an update of notify_clean_ads.prop while its ad module is on: the values are copied into their
 * preferences and the ad config reads its file again.
 */
public final class NotifyCleanAdsTask implements Runnable {
    public NotifyCleanAdsTask(AdConfigManager adConfig, Context context) {
        this.adConfig = adConfig;
        this.context = context;
    }

    final AdConfigManager adConfig;
    final Context context;

    @Override
    public final void run() {
        PropConfig.copyToPrefs(context, "notify_clean_ads.prop");
        adConfig.reload();
    }
}
