package unnamed;

import android.content.Context;

/**
 * The home ad settings of home_ad_config.prop: whether the home ads show, and which ad modules
 * (interstitial, notification ads, notification-clean ads, call show) take their config updates.
 */
public final class AdConfigManager extends PropConfig {

    private static AdConfigManager instance;

    public volatile boolean interstitialEnabled;
    public volatile boolean notifyAdsEnabled;
    public volatile boolean notifyCleanAdsEnabled;
    public volatile boolean callShowEnabled;

    private AdConfigManager(Context context) {
        super(context, "home_ad_config.prop");
        readFlags();
    }

    public static synchronized AdConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public synchronized void reload() {
        super.reload();
        readFlags();
    }

    private void readFlags() {
        interstitialEnabled = getInt("interstitial.enable", 1) == 1;
        notifyAdsEnabled = getInt("notify.ads.enable", 1) == 1;
        notifyCleanAdsEnabled = getInt("notify.clean.ads.enable", 1) == 1;
        callShowEnabled = getInt("call.show.enable", 1) == 1;
    }

    /**
     * Home ads show unless the config turns them off.
     */
    public boolean isEnabled() {
        return getInt("home.ad.enable", 1) == 1;
    }

    /**
     * The value under key, else under its short alias, else the default.
     */
    public int getInt(String key, String alias, int defaultValue) {
        String value = get(key);
        if (value == null && alias != null) {
            value = get(alias);
        }
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
