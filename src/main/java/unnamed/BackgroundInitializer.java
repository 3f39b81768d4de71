package unnamed;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Work deferred from the main screen's start to a worker thread after the first focus: the
 * WebView cookie store is opened and the browser database created, so the first page and the
 * first history write do not wait for them.
 */
public final class BackgroundInitializer {
    private BackgroundInitializer() {
    }

    public static void initialize(Context context) {
        if (context == null) {
            return;
        }
        try {
            CookieManager.getInstance().setAcceptCookie(true);
        } catch (Throwable e) {
        }
        try {
            BrowserDbHelper.getInstance(context).getWritableDatabase();
        } catch (Exception e) {
        }
        MessageDispatcher.getInstance().context = context.getApplicationContext();
    }
}
