package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * Decides where a link in a web activity goes: web addresses stay in the page, other schemes
 * (app links, market, intent:) go to the app that takes them.
 */
public class DefaultWebViewCallback {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http:") || url.startsWith("https:")
                || url.startsWith("about:") || url.startsWith("javascript:") || url.startsWith("file:")) {
            return false;
        }
        try {
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setComponent(null);
            intent.setSelector(null);
            ActivityLauncher.startActivity(view.getContext(), intent, false);
        } catch (Exception ignored) {
        }
        return true;
    }
}
