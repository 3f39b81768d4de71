/*
 * Abstract activity that shows one web page. onCreate reads the "url" extra, asks the subclass for
 * its content view and stores the "active_id" extra in a shared tracker. It then uses the shared
 * web-view callback if one is configured, and loads the URL. The subclass must assign browserView
 * inside createContentView, because onCreate uses it right after that call. Back presses and
 * activity results go to the web view first, and onDestroy sets the tracker back to -1.
 */
package org.ellalor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import unnamed.Analytics;
import unnamed.ActivityTracker;
import unnamed.LoginChecker;
import unnamed.WebConfig;

public abstract class BaseBrowser extends Activity {
    public String url;
    public EllalorBrowserView browserView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // url is set before the view is built, so a subclass's createContentView can already read
        // it.
        readUrl(getIntent());

        // createContentView must assign browserView; otherwise the getWebView() calls below throw
        // a NullPointerException.
        setContentView(createContentView());
        if (getIntent() != null) {
            // -1 when the extra is absent, the same value onDestroy writes back to mark no active
            // page.
            int from = getIntent().getIntExtra("active_id", -1);

            ActivityTracker.Holder.instance.activeId = from;
            if (Analytics.instance.logger != null) {
                Bundle params = new Bundle();
                params.putString("name_s", "AT_page_activity_web");
                params.putString("flag_s", LoginChecker.isLogin(this) ? "login" : "unLogin");
                params.putString("from_source_s", String.valueOf(from));
            }
            // This replaces the DefaultWebViewCallback that the view installed during
            // construction, but only when a shared callback is set.
            if (WebConfig.defaultCallback != null) {
                browserView.getWebView().callback = WebConfig.defaultCallback;
            }

        }
        browserView.getWebView().loadUrl(url);
    }

    public abstract View createContentView();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void readUrl(Intent intent) {
        // A missing extra leaves url null.
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityTracker.Holder.instance.activeId = -1;
    }

    @Override
    public void onBackPressed() {
        // The web view gets the first chance to consume the press; only when it reports false does
        // the activity's default behaviour run.
        if (browserView != null && browserView.webView != null && browserView.webView.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (browserView != null && browserView.webView != null) {
            // The result is forwarded after the superclass has processed it, and only once the
            // view exists.
            browserView.webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint("JavascriptInterface")
    public final void addJsInterface(Object object, String name) {
        // The null checks make this a no-op when called before createContentView has assigned
        // browserView.
        ActivityWebView webView =
                (browserView == null) ? null : browserView.getWebView();
        if (webView != null) {
            webView.addJavascriptInterface(object, name);
        }
    }
}
