package unnamed;

import android.content.Context;

/**
 * Applies an update of call_show.prop while its ad module is on: the values are copied into their
 * preferences and the ad config reads its file again.
 */
public final class CallShowTask implements Runnable {
    public CallShowTask(AdConfigManager adConfig, Context context) {
        this.adConfig = adConfig;
        this.context = context;
    }

    final AdConfigManager adConfig;
    final Context context;

    @Override
    public final void run() {
        PropConfig.copyToPrefs(context, "call_show.prop");
        adConfig.reload();
    }
}
