/*
 * Loads the URL passed under extra_url into the layout's WebView, with start() building that
 * intent. The chrome client moves the progress bar and hides it at 100; the ProgressWebViewClient
 * is given the watchdog and the bar, and the watchdog's timeout hides the bar and shows a toast.
 * Back walks the page history before leaving, and the WebView is destroyed with the activity.
 */
package com.fantasy.guide.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fantasy.guide.R;

import unnamed.PageLoadWatchdog;
import unnamed.ProgressWebViewClient;

/**
 * Shows one web page of the consent texts, with a progress bar; a page that does not finish
 * within the watchdog's time is stopped. Other links open in a new WebDetailActivity.
 */
public class WebDetailActivity extends Activity {
    WebView webView;
    ProgressBar progressBar;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("extra_url", url);
        // A context that is not an Activity has no task to start into, so the intent needs
        // NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("extra_url");
        // A missing or empty URL closes the screen before any view is set, leaving webView null;
        // onBackPressed and onDestroy check for that.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(R.layout.fantasy_web_detail);
        webView = (WebView) findViewById(R.id.fantasy_web_view);
        progressBar = (ProgressBar) findViewById(R.id.fantasy_web_progress);
        // The watchdog wraps this WebView, and its timeout callback uses progressBar, so both
        // views must be looked up first.
        PageLoadWatchdog watchdog = new PageLoadWatchdog(webView, new PageLoadWatchdog.TimeoutListener() {
            @Override
            public void onTimeout() {
                progressBar.setVisibility(android.view.View.GONE);
                Toast.makeText(WebDetailActivity.this, R.string.fantasy_web_timeout, Toast.LENGTH_SHORT).show();
            }
        });
        webView.setWebViewClient(new ProgressWebViewClient(true, watchdog, progressBar));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Progress of 100 or more hides the bar; the watchdog's timeout hides it too.
                if (newProgress >= 100) {
                    progressBar.setVisibility(android.view.View.GONE);
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and leaves the screen only when there is
        // none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
