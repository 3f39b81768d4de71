package org.ellalor.account.redpack.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import unnamed.ActivityLauncher;

/**
 * The red-pack web pages (balance, points): a web view showing the "url" extra.
 */
public class RedPackWebActivity extends Activity {
    WebView webView;

    public static void start(Context context, String url, String fromSource) {
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(context, RedPackWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("from_source", fromSource);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
