package unnamed;

import android.content.Context;

/**
 * The home page's ad settings (ad style, page pool, booking page, game centre), read from the
 * cloud home ad config home_ad_config.prop.
 */
public final class PrefsManager extends PropConfig {

    private static PrefsManager instance;

    private PrefsManager(Context context) {
        super(context, "home_ad_config.prop");
    }

    public static synchronized PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The game centre's H5 page. */
    public String getDefaultUrl() {
        return get("home_main_game_center_url", "");
    }
}
