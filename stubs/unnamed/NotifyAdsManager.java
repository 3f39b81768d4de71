// Stand-in for the trade SDK's notification-ads module: serves no ad, so it is never enabled.
package unnamed;

import android.content.Context;

public final class NotifyAdsManager {

    private static NotifyAdsManager instance;

    private NotifyAdsManager() {
    }

    public static synchronized NotifyAdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new NotifyAdsManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return false;
    }

    /** A config update of the module: the stand-in has no config to read. */
    public void reloadConfig() {
    }
}
