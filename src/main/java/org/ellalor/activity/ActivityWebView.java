/*
 * Wires a WebViewClient and a WebChromeClient onto the bridge web view. Load state flows through
 * the failed flag: onPageStarted clears it, onReceivedError sets it and swaps in the error view,
 * and onPageFinished hides the error view only if no error came in between. A file upload keeps
 * the page's callback until the host activity passes its result to onActivityResult.
 */
package org.ellalor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.solrirel.libexportedwebview.widgets.BrowserProgressBar;

import unnamed.BridgeWebView;
import unnamed.DefaultWebViewCallback;

/**
 * The web view of the web activities: a bridge web view that drives the progress bar, shows the
 * error view when a page fails, lets its callback route links and picks files for upload forms.
 */
public class ActivityWebView extends BridgeWebView {
    /**
     * The request code the host activity must hand to onActivityResult so the picked files reach
     * the page.
     */
    static final int REQUEST_FILE_CHOOSER = 0x1c01;

    public DefaultWebViewCallback callback;
    private BrowserProgressBar progressBar;
    private View errorView;
    /**
     * Reset at each page start, so one failed page doesn't keep the error view over the next good
     * one.
     */
    private boolean failed;
    private ValueCallback<Uri[]> fileCallback;

    public ActivityWebView(Context context) {
        this(context, null);
    }

    public ActivityWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Without a callback every URL loads in this view.
                return callback != null && callback.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                failed = false;
                if (progressBar != null) {
                    progressBar.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished fires after a failed load too, so without the check the error
                // view would be hidden again at once.
                if (!failed && errorView != null) {
                    errorView.setVisibility(GONE);
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                failed = true;
                if (errorView != null) {
                    errorView.setVisibility(VISIBLE);
                    // INVISIBLE rather than GONE keeps the web view's layout space while the error
                    // view is shown.
                    setVisibility(INVISIBLE);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // startActivityForResult needs an Activity; with any other context the request is
                // declined by returning false.
                if (!(getContext() instanceof Activity)) {
                    return false;
                }
                // Only one chooser is pending at a time; an older callback is answered with null
                // first so its page isn't left waiting.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = filePathCallback;
                try {
                    ((Activity) getContext()).startActivityForResult(fileChooserParams.createIntent(), REQUEST_FILE_CHOOSER);
                } catch (Exception e) {
                    // If starting the chooser throws, the callback is dropped and false returned,
                    // so no callback is held that would never be answered.
                    fileCallback = null;
                    return false;
                }
                return true;
            }
        });
    }

    public void setProgressBar(BrowserProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    /** Goes back in the page history; false when there is none. */
    public boolean handleBackPressed() {
        // true tells the activity the back press was used up; false lets it handle the press
        // itself.
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && fileCallback != null) {
            // parseResult gives null on cancel, which the page reads as no file chosen. Clearing
            // the field afterwards stops a second result from reaching a finished callback.
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
    }

    /** Leaves the window: stops loading and frees the page and its plugins. */
    public void release() {
        // Loading stops before destroy; the view must not be used after this.
        stopLoading();
        destroy();
    }
}
