package unnamed;

import android.content.Context;

/**
 * The browser's server-given page addresses, read from browser_host.prop.
 */
public final class BrowserUrls extends PrefsStore {

    private static volatile BrowserUrls instance;

    private BrowserUrls(Context context) {
        super(context, "browser_host.prop");
    }

    public static BrowserUrls getInstance(Context context) {
        if (instance == null) {
            synchronized (BrowserUrls.class) {
                if (instance == null) {
                    instance = new BrowserUrls(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Empty when the prop file names no help page. */
    public String getHelpUrl() {
        return get("host_help", "");
    }
}
