package unnamed;

import android.content.Context;

/**
 * Applies an update of notify_ads.prop while its ad module is on: the values are copied into their
 * preferences and the ad config reads its file again.
 */
public final class NotifyAdsTask implements Runnable {
    public NotifyAdsTask(AdConfigManager adConfig, Context context) {
        this.adConfig = adConfig;
        this.context = context;
    }

    final AdConfigManager adConfig;
    final Context context;

    @Override
    public final void run() {
        PropConfig.copyToPrefs(context, "notify_ads.prop");
        adConfig.reload();
    }
}
