/*
 * Sits between the WebView and an optional app-supplied WebChromeClient. Nearly every callback
 * goes to that delegate when it is non-null, and otherwise to WebChromeClient's own default.
 * onJsPrompt is the exception: the BridgeWebView sees each prompt first, so the page can reach
 * native code through prompt(), and only prompts the bridge declines reach the delegate.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * 代理web chrome client
 */

final public class WebChromeClientProxy extends WebChromeClient {
    /**
     * Null means no app client was supplied; it is set only in the constructor, so each override's
     * null check always takes the same branch for this instance.
     */
    private WebChromeClient delegate = null;
    /**
     * Used only by onJsPrompt.
     */
    private BridgeWebView bridge;

    public WebChromeClientProxy(BridgeWebView bridge, WebChromeClient delegate) {
        this.delegate = delegate;
        this.bridge = bridge;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if(this.delegate == null) {
            super.onProgressChanged(view, newProgress);
        } else {
            this.delegate.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        if(this.delegate == null) {
            super.onReceivedTitle(view, title);
        } else {
            this.delegate.onReceivedTitle(view, title);
        }

    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        if(this.delegate == null) {
            super.onReceivedIcon(view, icon);
        } else {
            this.delegate.onReceivedIcon(view, icon);
        }

    }

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if(this.delegate == null) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        } else {
            this.delegate.onReceivedTouchIconUrl(view, url, precomposed);
        }

    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        if(this.delegate == null) {
            super.onShowCustomView(view, callback);
        } else {
            this.delegate.onShowCustomView(view, callback);
        }

    }

    @Override
    public final void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        if(this.delegate == null) {
            super.onShowCustomView(view, requestedOrientation, callback);
        } else {
            this.delegate.onShowCustomView(view, requestedOrientation, callback);
        }

    }

    @Override
    public final void onHideCustomView() {
        // Because the delegate never changes after construction, the hide call reaches the same
        // side that received onShowCustomView.
        if(this.delegate == null) {
            super.onHideCustomView();
        } else {
            this.delegate.onHideCustomView();
        }

    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The boolean is forwarded unchanged; true means the handler took the new window and will
        // send resultMsg, and the base default returns false, so no window is created.
        return this.delegate == null?super.onCreateWindow(view, isDialog, isUserGesture, resultMsg):this.delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public final void onRequestFocus(WebView view) {
        // Focus and close requests follow the same routing as onCreateWindow, so the side that
        // opened a window also gets its close.
        if(this.delegate == null) {
            super.onRequestFocus(view);
        } else {
            this.delegate.onRequestFocus(view);
        }

    }

    @Override
    public final void onCloseWindow(WebView window) {
        if(this.delegate == null) {
            super.onCloseWindow(window);
        } else {
            this.delegate.onCloseWindow(window);
        }

    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // True tells the WebView the handler will call confirm or cancel on result itself; false
        // keeps the WebView's built-in dialog.
        return this.delegate == null?super.onJsAlert(view, url, message, result):this.delegate.onJsAlert(view, url, message, result);
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return this.delegate == null?super.onJsConfirm(view, url, message, result):this.delegate.onJsConfirm(view, url, message, result);
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // A non-null reply becomes the value prompt() returns in the page, and the delegate never
        // sees that prompt.
        String response = this.bridge.handleJsPrompt(message, defaultValue);
        boolean handled;
        if(response != null) {
            result.confirm(response);
            handled = true;
        } else {
            // A null reply means the bridge did not take the prompt, so the usual
            // delegate-or-default path decides, and its boolean is returned as is.
            handled = this.delegate == null?super.onJsPrompt(view, url, message, defaultValue, result):this.delegate.onJsPrompt(view, url, message, defaultValue, result);
        }

        return handled;
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        // Unload confirmations use the same delegate-or-default rule as alerts and confirms.
        return this.delegate == null?super.onJsBeforeUnload(view, url, message, result):this.delegate.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        if(this.delegate == null) {
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        } else {
            this.delegate.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }

    }

    @Override
    public final void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        if(this.delegate == null) {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        } else {
            this.delegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }

    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if(this.delegate == null) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            this.delegate.onGeolocationPermissionsShowPrompt(origin, callback);
        }

    }

    @Override
    public final void onGeolocationPermissionsHidePrompt() {
        if(this.delegate == null) {
            super.onGeolocationPermissionsHidePrompt();
        } else {
            this.delegate.onGeolocationPermissionsHidePrompt();
        }

    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        if (this.delegate == null) {
            // The base WebChromeClient denies the request, so with no delegate the page is refused
            // the resources it asked for.
            super.onPermissionRequest(request);
        } else {
            this.delegate.onPermissionRequest(request);
        }
    }

    @Override
    public final void onPermissionRequestCanceled(PermissionRequest request) {
        if (this.delegate == null) {
            super.onPermissionRequestCanceled(request);
        } else {
            this.delegate.onPermissionRequestCanceled(request);
        }
    }

    @Override
    public final boolean onJsTimeout() {
        return this.delegate == null?super.onJsTimeout():this.delegate.onJsTimeout();
    }

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceId) {
        if(this.delegate == null) {
            super.onConsoleMessage(message, lineNumber, sourceId);
        } else {
            this.delegate.onConsoleMessage(message, lineNumber, sourceId);
        }

    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return this.delegate == null?super.onConsoleMessage(consoleMessage):this.delegate.onConsoleMessage(consoleMessage);
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        // Both media getters return whatever the chosen side returns, which can be null.
        return this.delegate == null?super.getDefaultVideoPoster():this.delegate.getDefaultVideoPoster();
    }

    @Override
    public final View getVideoLoadingProgressView() {
        return this.delegate == null?super.getVideoLoadingProgressView():this.delegate.getVideoLoadingProgressView();
    }

    @Override
    public final void getVisitedHistory(ValueCallback<String[]> callback) {
        if(this.delegate == null) {
            // The callback is handed on untouched to whichever side answers.
            super.getVisitedHistory(callback);
        } else {
            this.delegate.getVisitedHistory(callback);
        }

    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true commits the handler to call filePathCallback later, with null if the user
        // cancels; the base default returns false, so with no delegate no chooser opens.
        return this.delegate == null?super.onShowFileChooser(webView, filePathCallback, fileChooserParams):this.delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
