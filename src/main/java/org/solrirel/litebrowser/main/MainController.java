package org.solrirel.litebrowser.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import unnamed.BrowserUiController;
import unnamed.SearchEngineHelper;

/**
 * The old browser screen's controller: one web view that opens the page the intent names, and the
 * activity's lifecycle, keys, menu and results forwarded to it. The old home page's views (top
 * sites, most visited, search bar) open their addresses through it.
 */
public class MainController implements BrowserUiController {
    private static Context appContext;

    private final Activity activity;
    private UiController uiController;
    private WebView webView;

    public MainController(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    /** Shows a warning to the user (e.g. a dangerous downloaded APK). */
    public static void showWarning(String message) {
        if (appContext != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
        }
    }

    public void setUiController(UiController uiController) {
        this.uiController = uiController;
    }

    public UiController getUiController() {
        return uiController;
    }

    public WebView getWebView() {
        return webView;
    }

    public void start() {
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        handleIntent(activity.getIntent());
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data != null) {
            openUrl(data.toString());
        }
    }

    public void openUrl(String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.contains("://") && !url.startsWith("about:") && !url.startsWith("javascript:")) {
            url = "http://" + url;
        }
        webView.loadUrl(url);
        if (uiController != null) {
            uiController.onPageOpened();
        }
    }

    public String getUrl() {
        return webView == null ? null : webView.getUrl();
    }

    public void handleBookmarkSelected(String url, boolean isFolder) {
        if (!isFolder) {
            openUrl(url);
        }
    }

    public void onNewIntent(Intent intent) {
        activity.setIntent(intent);
        handleIntent(intent);
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /** Back goes back in the page history; other keys are left to the activity. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The one-view browser keeps no tabs: no tab is active. */
    @Override
    public ActiveTab getActiveTab() {
        return new ActiveTab(null);
    }

    /** Text from the home page (search bar, trend words): an address opens, other text is searched. */
    @Override
    public void loadUrl(String url, int from) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return;
        }
        openUrl(SearchEngineHelper.getInstance(activity).resolve(url));
    }

    /** A suggestion row's address opens; its text alone is searched with the chosen engine. */
    public void loadUrl(String url) {
        loadUrl(url, 0);
    }

    /** A tap on the empty part under the suggestions ends typing: the keyboard goes away. */
    public void onSuggestionBlankClick() {
        View focus = activity.getWindow().getDecorView().findFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            focus.clearFocus();
        }
    }

    /** There is no separate search screen: text the search bar hands on opens directly. */
    @Override
    public void openUrl(String text, boolean showSearch) {
        openUrl(text);
    }

    /** The home page has no state of its own to refresh here; opened pages replace it. */
    @Override
    public void updateHomeState() {
    }
}
