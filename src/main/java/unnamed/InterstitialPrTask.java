package unnamed;

import android.content.Context;

/**
 * Applies an update of interstitial_pr.prop while its ad module is on: the values are copied into their
 * preferences and the ad config reads its file again.
 */
public final class InterstitialPrTask implements Runnable {
    public InterstitialPrTask(AdConfigManager adConfig, Context context) {
        this.adConfig = adConfig;
        this.context = context;
    }

    final AdConfigManager adConfig;
    final Context context;

    @Override
    public final void run() {
        PropConfig.copyToPrefs(context, "interstitial_pr.prop");
        adConfig.reload();
    }
}
