package com.selvivo.browser.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The browser's WebView (each tab has one; the policy screen uses one from its layout). It keeps
 * whether it was destroyed, so late calls after destroy do nothing.
 */
public class SuperBrowserWebView extends WebView {
    private boolean destroyed;

    public SuperBrowserWebView(Context context) {
        super(context);
    }

    public SuperBrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperBrowserWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void loadUrl(String url) {
        if (!destroyed) {
            super.loadUrl(url);
        }
    }

    @Override
    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            super.destroy();
        }
    }
}
