/*
 * Wraps an optional app WebViewClient and forwards page events to it, or to WebViewClient's
 * defaults when there is none, and adds bridge behaviour on top. It tells the BridgeWebView when a
 * page starts and injects chaos.js once per URL when loading finishes. Requests for chaos.js,
 * plugins.js and files under /plugins/ are answered from the app's chaos asset folder instead of
 * the network, and both shouldInterceptRequest overloads run the same checks in the same order.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;

/**
 * 代理web view client
 */

final public class WebViewClientProxy extends WebViewClient {
    private final String TAG = "WebViewClientProxy";
    
    /**
     * Null means no app client was given; it is set only in the constructor, so every event for
     * this WebView goes to the same side.
     */
    private WebViewClient delegate;
    private BridgeWebView bridge;

    public WebViewClientProxy(BridgeWebView bridge, WebViewClient delegate) {
        this.delegate = delegate;
        this.bridge = bridge;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Navigation decisions are left entirely to the delegate or default; the bridge does not
        // intercept links here.
        return this.delegate == null ? super.shouldOverrideUrlLoading(view, url) : this.delegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return this.delegate == null ? super.shouldOverrideUrlLoading(view, request) : this.delegate.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The bridge is notified before the delegate's onPageStarted runs.
        this.bridge.onPageStart();
        if(this.delegate == null) {
            super.onPageStarted(view, url, favicon);
        } else {
            this.delegate.onPageStarted(view, url, favicon);
        }

    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Inject the bridge script once per page
        if(!this.bridge.isInjected(url)) {
            // Marking before injecting means a later onPageFinished for the same URL will not
            // inject again, even if this injection failed.
            this.bridge.markInjected(url);
            ScriptInjector.inject(view, "chaos.js");
        }

        if(this.delegate == null) {
            super.onPageFinished(view, url);
        } else {
            this.delegate.onPageFinished(view, url);
        }

    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        if(this.delegate == null) {
            super.onLoadResource(view, url);
        } else {
            this.delegate.onLoadResource(view, url);
        }

    }

    @Override
    public final void onPageCommitVisible(WebView view, String url) {
        if(this.delegate == null) {
            super.onPageCommitVisible(view, url);
        } else {
            this.delegate.onPageCommitVisible(view, url);
        }

    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Same checks as the WebResourceRequest overload: any URL containing chaos.js is matched
        // first, then plugins.js, then a /plugins/ segment. A matched URL returns the asset
        // response or null and never reaches the delegate.
        return !TextUtils.isEmpty(url) && url.contains("chaos.js") ? loadChaosScript(view) : (!TextUtils.isEmpty(url) && url.contains("plugins.js") ? loadPluginsScript(view) : (!TextUtils.isEmpty(url) && url.contains("/plugins/") && url.split("/plugins/").length > 1 ? loadPluginScript(view, url.split("/plugins/")[1]) : (this.delegate == null ? super.shouldInterceptRequest(view, url) : this.delegate.shouldInterceptRequest(view, url))));
    }

    private static WebResourceResponse loadChaosScript(WebView webView) {
        WebResourceResponse response = null;

        try {
            // A null from shouldInterceptRequest lets the WebView fetch the URL itself, so a
            // missing asset falls back to a normal load.
            response = new WebResourceResponse("application/x-javascript", "utf-8", webView.getContext().getAssets().open("chaos/chaos.js"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    private static WebResourceResponse loadPluginsScript(WebView webView) {
        WebResourceResponse response = null;

        try {
            response = new WebResourceResponse("application/x-javascript", "utf-8", webView.getContext().getAssets().open("chaos/plugins.js"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    private static WebResourceResponse loadPluginScript(WebView webView, String pluginPath) {
        WebResourceResponse response = null;

        if (!isWithinPluginsFolder(pluginPath)) {
            return response;
        }

        try {
            // The text after the first /plugins/ is used as is: .../www/plugins/cam/cam.js opens
            // chaos/plugins/cam/cam.js. A second /plugins/ cuts the path short, because only split
            // index 1 is taken, and a query string stays part of the asset name.
            response = new WebResourceResponse("application/x-javascript", "utf-8", webView.getContext().getAssets().open("chaos/plugins/" + pluginPath));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    private static boolean isWithinPluginsFolder(String pluginPath) {
        // Rejects empty paths, paths starting with / or \, and any .. segment split on either
        // slash, so "a/../b" and "..\x" fail, while "a/b..c/d" passes because only whole segments
        // are compared.
        if (TextUtils.isEmpty(pluginPath) || pluginPath.startsWith("/") || pluginPath.startsWith("\\")) {
            return false;
        }
        for (String segment : pluginPath.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }


    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A null request or URL skips all bridge checks and goes straight to the delegate or
        // default.
        if(request != null && request.getUrl() != null) {
            String url = request.getUrl().toString();
            // Tested first, so .../plugins/chaos.js returns the chaos.js asset rather than a file
            // under plugins.
            if(!TextUtils.isEmpty(url) && url.contains("chaos.js")) {
                return loadChaosScript(view);
            }

            if(!TextUtils.isEmpty(url) && url.contains("plugins.js")) {
                return loadPluginsScript(view);
            }

            if(!TextUtils.isEmpty(url) && url.contains("/plugins/") && url.split("/plugins/").length > 1) {
                String pluginPath = url.split("/plugins/")[1];
                return loadPluginScript(view, pluginPath);
            }
        }

        // Only URLs that match none of the three rules get here; the base default returns null,
        // which means a normal load.
        return this.delegate == null?super.shouldInterceptRequest(view, request):this.delegate.shouldInterceptRequest(view, request);
    }

    @Override
    public final void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        if(this.delegate == null) {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        } else {
            this.delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
        }

    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if(this.delegate == null) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            this.delegate.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if(this.delegate == null) {
            super.onReceivedError(view, request, error);
        } else {
            this.delegate.onReceivedError(view, request, error);
        }

    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if(this.delegate == null) {
            super.onReceivedHttpError(view, request, errorResponse);
        } else {
            this.delegate.onReceivedHttpError(view, request, errorResponse);
        }

    }

    /**
     * Whoever handles this must send either dontResend or resend; the base default does not
     * resend.
     */
    @Override
    public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if(this.delegate == null) {
            super.onFormResubmission(view, dontResend, resend);
        } else {
            this.delegate.onFormResubmission(view, dontResend, resend);
        }

    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if(this.delegate == null) {
            super.doUpdateVisitedHistory(view, url, isReload);
        } else {
            this.delegate.doUpdateVisitedHistory(view, url, isReload);
        }

    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if(this.delegate == null) {
            // The base default cancels the load on an SSL error.
            super.onReceivedSslError(view, handler, error);
        } else {
            this.delegate.onReceivedSslError(view, handler, error);
        }

    }

    @Override
    public final void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        if(this.delegate == null) {
            super.onReceivedClientCertRequest(view, request);
        } else {
            this.delegate.onReceivedClientCertRequest(view, request);
        }

    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if(this.delegate == null) {
            // The base default cancels the auth request.
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            this.delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

    }

    @Override
    public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return this.delegate == null?super.shouldOverrideKeyEvent(view, event):this.delegate.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public final void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if(this.delegate == null) {
            super.onUnhandledKeyEvent(view, event);
        } else {
            this.delegate.onUnhandledKeyEvent(view, event);
        }

    }

    @Override
    public final void onScaleChanged(WebView view, float oldScale, float newScale) {
        if(this.delegate == null) {
            super.onScaleChanged(view, oldScale, newScale);
        } else {
            this.delegate.onScaleChanged(view, oldScale, newScale);
        }

    }

    @Override
    public final void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if(this.delegate == null) {
            super.onReceivedLoginRequest(view, realm, account, args);
        } else {
            this.delegate.onReceivedLoginRequest(view, realm, account, args);
        }

    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // The base default returns false, which lets the system end the app when the renderer is
        // gone; only a delegate returning true keeps it running.
        return this.delegate == null?super.onRenderProcessGone(view, detail):this.delegate.onRenderProcessGone(view, detail);
    }
}
