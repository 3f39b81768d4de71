package unnamed;

import android.content.Context;

/**
 * Loads the browser's config files into this (UI) process: the common config, the commercial
 * config and the version info. ProcessProvider reloads the same holders when a file changes.
 */
public final class BrowserInit {

    public static void init(Context context) {
        CommonConfig.getInstance(context);
        CommercialConfig.getInstance(context);
        if (VersionInfo.instance == null) {
            VersionInfo.instance = new VersionInfo(context);
        }
    }
}
