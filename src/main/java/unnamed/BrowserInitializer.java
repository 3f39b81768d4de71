package unnamed;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Sets up the process-wide WebView state before the first tab is made: cookies are accepted.
 */
public final class BrowserInitializer {

    public static void init(Context context) {
        try {
            CookieManager.getInstance().setAcceptCookie(true);
        } catch (Throwable ignored) {
            // no WebView provider installed
        }
    }
}
