package unnamed;

import android.view.View;

import org.ellalor.activity.EllalorBrowserView;

/**
 * The retry button of the error view: loads the page again.
 */
public final class RetryClickListener implements View.OnClickListener {
    final EllalorBrowserView browserView;

    public RetryClickListener(EllalorBrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public final void onClick(View v) {
        if (browserView.getWebView() != null) {
            browserView.getWebView().reload();
        }
    }
}
