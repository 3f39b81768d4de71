package unnamed;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Process-wide web view setup, done once: pages keep their cookies (the rewards pages sign in
 * with them).
 */
public final class WebViewInitializer {
    private static boolean initialized;

    public static synchronized void initialize(Context context) {
        if (initialized || context == null) {
            return;
        }
        initialized = true;
        try {
            CookieManager.getInstance().setAcceptCookie(true);
        } catch (Exception ignored) {
        }
    }
}
