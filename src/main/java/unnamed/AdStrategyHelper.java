package unnamed;

import android.content.Context;

/**
 * After a config update, the ad switches of home_ad_config.prop are read again.
 */
public final class AdStrategyHelper {

    private AdStrategyHelper() {
    }

    public static void onConfigUpdated(Context context) {
        if (context == null) {
            return;
        }
        AdConfigManager.getInstance(context).reload();
    }
}
