package unnamed;

import android.webkit.WebView;

/**
 * Adds a bridge script to the page as a script tag; the web view client serves it from the
 * assets (assets/chaos/).
 */
public final class ScriptInjector {

    public static void inject(WebView view, String script) {
        if (view == null) {
            return;
        }
        view.loadUrl("javascript:(function(){var s=document.createElement('script');"
                + "s.src='https://chaos.local/" + script + "';document.head.appendChild(s);})()");
    }
}
