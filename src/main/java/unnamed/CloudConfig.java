/*
 * A lazy singleton holding an application context. reload() copies home_ad_config.prop into
 * preferences first and then has the shared AdConfigManager reload, in that order.
 */
package unnamed;

import android.content.Context;

/**
 * The cloud-delivered home ad config: reload() reads home_ad_config.prop again for everything
 * that uses it.
 */
public final class CloudConfig {

    private static CloudConfig instance;
    private final Context context;

    private CloudConfig(Context context) {
        this.context = context;
    }

    public static synchronized CloudConfig getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            // Falls back to the given context when it has no application context.
            instance = new CloudConfig(app != null ? app : context);
        }
        return instance;
    }

    public void reload() {
        PropConfig.copyToPrefs(context, "home_ad_config.prop");
        AdConfigManager.getInstance(context).reload();
    }
}
