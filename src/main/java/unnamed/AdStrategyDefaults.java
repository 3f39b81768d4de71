package unnamed;

import android.content.Context;

/**
 * The built-in load strategy of each ad slot ("tabmanager.ad.strategy" ...), read from
 * ad_strategy_default.prop; used when neither the ad config nor the remote config names one.
 */
public final class AdStrategyDefaults extends PrefsStore {

    private static volatile AdStrategyDefaults instance;

    private AdStrategyDefaults(Context context) {
        super(context, "ad_strategy_default.prop");
    }

    public static AdStrategyDefaults getDefaults(Context context) {
        if (instance == null) {
            synchronized (AdStrategyDefaults.class) {
                if (instance == null) {
                    instance = new AdStrategyDefaults(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }
}
