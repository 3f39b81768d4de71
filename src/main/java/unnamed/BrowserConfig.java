package unnamed;

import android.content.Context;

/**
 * Browser feature switches read from browser_config.prop (remote config file; missing keys keep
 * the defaults).
 */
public final class BrowserConfig extends PrefsStore {

    private static BrowserConfig instance;

    /** Whether the night brightness panel offers the system auto-brightness switch. */
    public boolean showAutoBrightness;

    private BrowserConfig(Context context) {
        super(context, "browser_config.prop");
        showAutoBrightness = getInt("night.brightness.auto.show", 1) == 1;
    }

    public static BrowserConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (BrowserConfig.class) {
                if (instance == null) {
                    instance = new BrowserConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
