package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvivo.browser.adblock.AdBlockManager;
import com.selvivo.browser.webview.SuperBrowserWebView;

import java.io.ByteArrayInputStream;
import java.util.Locale;

/**
 * One browser tab: the home page, or a page in its own WebView (made when the tab first loads a
 * page). The tab follows its page (address, title, progress) and tells the controller's event
 * listener; back goes back in the WebView's history, then to the home page.
 */
public class OnUrlClick {
    private static final String DESKTOP_UA = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 "
            + "(KHTML, like Gecko) Chrome/70.0.3538.77 Safari/537.36";
    private static long nextId = 1;

    public final long id;
    public final boolean incognito;
    /**
     * True while the tab shows the home page instead of a web page.
     */
    public boolean isHomePage = true;
    /**
     * Set while a load should not be reported as a user event (the search notification clears
     * it).
     */
    public boolean skipEvent;
    public SuperBrowserWebView webView;
    public int progress;
    public boolean loading;
    /**
     * The address bar's names for the load state: isLoading follows loading, isLoaded is set once
     * the page finished. searchQuery is the text searched in this tab, null for a typed address.
     */
    public boolean isLoading;
    public boolean isLoaded;
    public String searchQuery;
    String originalUrl = "";

    final TabController controller;
    private String url = "";
    private String title = "";
    private Bitmap snapshot;
    private String defaultUserAgent;
    private Bundle pendingState;

    public OnUrlClick(TabController controller, boolean incognito) {
        synchronized (OnUrlClick.class) {
            this.id = nextId++;
        }
        this.controller = controller;
        this.incognito = incognito;
    }

    public String getUrl() {
        if (isHomePage) {
            return "";
        }
        if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
            return webView.getUrl();
        }
        return url;
    }

    public String getTitle() {
        if (isHomePage) {
            return "";
        }
        if (webView != null && !TextUtils.isEmpty(webView.getTitle())) {
            return webView.getTitle();
        }
        return title;
    }

    public boolean isHomePage() {
        return isHomePage;
    }

    /** The address first asked for in this tab, before redirects. */
    public String getOriginalUrl() {
        return isHomePage ? "" : originalUrl;
    }

    /** An https page counts as secure. */
    public boolean isSecure() {
        return getUrl().startsWith("https://");
    }

    public boolean isActive() {
        return controller != null && controller.currentTab == this;
    }

    public Bitmap getSnapshot() {
        return snapshot;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * A link the tab's views hand on (banners, home page cards): it loads in this tab.
     */
    public void onUrlClick(String url) {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    public void loadUrl(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        ensureWebView();
        isHomePage = false;
        url = targetUrl;
        originalUrl = targetUrl;
        searchQuery = null;
        title = "";
        webView.loadUrl(targetUrl);
        if (controller != null && controller.eventListener != null) {
            controller.eventListener.onTabChanged(this);
        }
    }

    /**
     * A page saved on this device: a path, or a file: address.
     */
    public void loadSavedPage(String fileName, boolean inBackground) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        String target = fileName.startsWith("/") ? "file://" + fileName : fileName;
        loadUrl(target);
    }

    /**
     * Shows the home page in this tab. The WebView keeps its history, so forward navigation by a
     * new load starts from there.
     */
    public void showHome() {
        if (webView != null) {
            webView.stopLoading();
        }
        isHomePage = true;
        loading = false;
        isLoading = false;
        searchQuery = null;
        progress = 0;
        if (controller != null && controller.eventListener != null) {
            controller.eventListener.onTabChanged(this);
        }
    }

    public boolean canGoBack() {
        return !isHomePage && webView != null && webView.canGoBack();
    }

    /**
     * Back in the page history; from the first page, back to the home page. False when the tab
     * already shows the home page.
     */
    public boolean goBack() {
        if (isHomePage) {
            return false;
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            showHome();
        }
        return true;
    }

    public void reload() {
        if (!isHomePage && webView != null) {
            webView.reload();
        }
    }

    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void setFontSize(int percent) {
        if (webView != null && percent > 0) {
            webView.getSettings().setTextZoom(percent);
        }
    }

    /**
     * Applies the browser settings (images, desktop mode, font size) to the WebView.
     */
    public void applySettings() {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        ThemeConfig config = ThemeConfig.get();
        settings.setLoadsImagesAutomatically(!config.noImageMode);
        settings.setBlockNetworkImage(config.noImageMode);
        if (defaultUserAgent == null) {
            defaultUserAgent = settings.getUserAgentString();
        }
        settings.setUserAgentString(config.desktopMode ? DESKTOP_UA : defaultUserAgent);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(config.desktopMode);
        if (controller != null && controller.controller != null && controller.controller.fontSize > 0) {
            settings.setTextZoom(controller.controller.fontSize);
        }
    }

    /**
     * Night mode on the page: the night script darkens it, the day script takes that away.
     */
    public void applyNightMode(boolean night) {
        if (webView == null || isHomePage) {
            return;
        }
        NightModeScripts scripts = NightModeScripts.getInstance(controller.activity);
        String script = night ? scripts.nightModeScript : scripts.dayModeScript;
        if (!TextUtils.isEmpty(script)) {
            webView.loadUrl("javascript:" + script);
        }
    }

    /**
     * Takes a picture of the page for the tab manager's card.
     */
    public Bitmap captureSnapshot() {
        View view = webView;
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return snapshot;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth() / 2, view.getHeight() / 2, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(0.5f, 0.5f);
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
            snapshot = bitmap;
        } catch (Throwable e) {
        }
        return snapshot;
    }

    public void destroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.setDownloadListener(null);
            if (webView.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        snapshot = null;
    }

    /**
     * What the state file keeps of the tab: address, title, incognito, home page.
     */
    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putString("url", getUrl());
        state.putString("title", getTitle());
        state.putBoolean("incognito", incognito);
        state.putBoolean("home", isHomePage);
        return state;
    }

    /**
     * Restores a tab from saveState: its page is loaded when the tab is first shown.
     */
    public void restoreState(Bundle state) {
        url = state.getString("url", "");
        title = state.getString("title", "");
        isHomePage = state.getBoolean("home", TextUtils.isEmpty(url)) || TextUtils.isEmpty(url);
        if (!isHomePage) {
            pendingState = state;
        }
    }

    /**
     * Called when the tab becomes the current one: a restored page loads now.
     */
    void onShown() {
        if (pendingState != null) {
            pendingState = null;
            String target = url;
            String savedTitle = title;
            loadUrl(target);
            title = savedTitle;
        }
    }

    void ensureWebView() {
        if (webView != null) {
            return;
        }
        Activity activity = controller.activity;
        webView = new SuperBrowserWebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(!incognito);
        settings.setDatabaseEnabled(!incognito);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(false);
        if (incognito) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setSaveFormData(false);
        }
        applySettings();
        webView.setWebViewClient(new TabWebViewClient());
        webView.setWebChromeClient(new TabChromeClient());
        if (controller.controller != null && controller.controller.downloadController != null) {
            webView.setDownloadListener(controller.controller.downloadController);
        }
    }

    private TabEventListener listener() {
        return controller == null ? null : controller.eventListener;
    }

    private final class TabWebViewClient extends WebViewClient {
        /** The page's certificate failed: the address bar shows the SSL warning for it. */
        @Override
        public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
            SslChecker.getInstance().flag(error != null ? error.getUrl() : view.getUrl());
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String target) {
            if (target == null) {
                return false;
            }
            String lower = target.toLowerCase(Locale.US);
            if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file:")
                    || lower.startsWith("about:") || lower.startsWith("data:") || lower.startsWith("javascript:")) {
                return false;
            }
            // Other schemes (tel:, mailto:, market:, intent:) go to the app that handles them.
            try {
                Intent intent;
                if (lower.startsWith("intent:")) {
                    intent = Intent.parseUri(target, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                }
                controller.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
            super.onPageStarted(view, pageUrl, favicon);
            if (view != webView) {
                return;
            }
            isHomePage = false;
            url = pageUrl;
            loading = true;
            isLoading = true;
            isLoaded = false;
            TabEventListener l = listener();
            if (l != null) {
                l.onPageStarted(OnUrlClick.this, pageUrl);
            }
        }

        @Override
        public void onPageFinished(WebView view, String pageUrl) {
            super.onPageFinished(view, pageUrl);
            if (view != webView) {
                return;
            }
            loading = false;
            isLoading = false;
            isLoaded = true;
            progress = 100;
            url = pageUrl;
            if (!TextUtils.isEmpty(view.getTitle())) {
                title = view.getTitle();
            }
            if (ThemeConfig.get().forceZoomEnabled) {
                String script = ZoomScripts.get().enableScript;
                if (!TextUtils.isEmpty(script)) {
                    view.loadUrl(script);
                }
            }
            if (ThemeConfig.get().nightMode) {
                applyNightMode(true);
            }
            if (!incognito) {
                MessageDispatcher.getInstance().recordVisit(pageUrl, title);
            }
            TabEventListener l = listener();
            if (l != null) {
                l.onPageFinished(OnUrlClick.this, pageUrl);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String requestUrl) {
            if (ThemeConfig.get().adBlockEnabled && requestUrl != null) {
                String host = Uri.parse(requestUrl).getHost();
                boolean blocked;
                HostFileStatus status = HostFileStatus.getInstance(controller.activity);
                if (status.isReady()) {
                    blocked = status.isBlocked(host);
                } else {
                    blocked = AdblockManager.isBlocked(host);
                }
                if (blocked) {
                    AdBlockManager.getInstance().recordBlocked(controller.activity.getApplicationContext(),
                            Uri.parse(url).getHost());
                    return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
                }
            }
            return super.shouldInterceptRequest(view, requestUrl);
        }
    }

    private final class TabChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progress = newProgress;
            TabEventListener l = listener();
            if (l != null) {
                l.onProgressChanged(OnUrlClick.this, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String pageTitle) {
            super.onReceivedTitle(view, pageTitle);
            title = pageTitle == null ? "" : pageTitle;
            TabEventListener l = listener();
            if (l != null) {
                l.onTitleChanged(OnUrlClick.this, title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            TabEventListener l = listener();
            if (l != null) {
                l.showCustomView(view, callback);
            } else {
                callback.onCustomViewHidden();
            }
        }

        @Override
        public void onHideCustomView() {
            TabEventListener l = listener();
            if (l != null) {
                l.hideCustomView();
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return false;
        }

        /**
         * Before Android 5 the WebView calls this (not part of the public API) for a page's file
         * input; the answer comes back with request 4102.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            MainController main = controller.controller;
            if (main == null) {
                uploadMsg.onReceiveValue(null);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            if (!main.openFileChooser(uploadMsg, intent, 4102)) {
                uploadMsg.onReceiveValue(null);
            }
        }

        /**
         * Android 5 and later: the page's file input. The main screen answers it in
         * onActivityResult (request 4103).
         */
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams params) {
            MainController main = controller.controller;
            if (main == null) {
                return false;
            }
            return main.openFileChooser(filePathCallback, params == null ? null : params.createIntent(), 4103);
        }
    }
}
