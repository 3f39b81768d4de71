/*
 * Gives the home page's top promotion settings from the shared RemoteConfig through one lazily
 * built instance.
 */
package unnamed;

import android.content.Context;

/**
 * Remote settings of the home page's top promotion.
 */
public final class HomeConfig {
    private static HomeConfig instance;
    private final RemoteConfig config;

    private HomeConfig(Context context) {
        config = RemoteConfig.getInstance(context);
    }

    /**
     * Built with the application context, so the first caller's context is not held.
     */
    public static synchronized HomeConfig getInstance(Context context) {
        if (instance == null) {
            instance = new HomeConfig(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isEnabled() {
        // Enabled only when the value is exactly 1; a missing setting gives 0, which is off.
        return config.getInt("home_page_top_promotion_enable", 0) == 1;
    }

    public int getInt(String key, int defaultValue) {
        return config.getInt(key, defaultValue);
    }
}
