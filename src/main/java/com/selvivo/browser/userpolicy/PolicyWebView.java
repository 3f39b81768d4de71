/*
 * Wraps a SuperBrowserWebView and a BrowserProgressBar, inflated from policy_webview_layout, in a
 * vertical LinearLayout that shows policy pages in place. The chrome client feeds load progress to
 * the bar. The view client sends mailto links to a mail app through a send intent. It lets every
 * other URL load inside the view and shows the bar while it does. BrowserUserPolicyActivity reads
 * and sets the package-private fields directly.
 */
package com.selvivo.browser.userpolicy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.selvivo.browser.R;
import com.selvivo.browser.webview.SuperBrowserWebView;
import com.selvivo.browser.widgets.BrowserProgressBar;

public class PolicyWebView extends LinearLayout {
    private Context context;
    SuperBrowserWebView webView;
    BrowserProgressBar progressBar;
    /**
     * Set by the activity before it loads a new page. It is consumed once, in
     * doUpdateVisitedHistory.
     */
    boolean clearHistoryPending = false;

    public PolicyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public PolicyWebView(Context context) {
        // The one- and two-argument constructors chain to the three-argument one with defStyle 0,
        // so initView runs once per instance.
        this(context, null);
    }

    public PolicyWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context ctx) {
        this.context = ctx;
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as the root attaches the children, so the findViewById calls below
        // can find them.
        LayoutInflater.from(context).inflate(R.layout.policy_webview_layout, this);
        progressBar = (BrowserProgressBar)findViewById(R.id.browser_progress_bar);
        webView = (SuperBrowserWebView) findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Forwards WebView progress (0 to 100) to the bar.
                progressBar.updateProgress(newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);

                // The webView here is the callback parameter. clearHistory keeps the current
                // entry, so after the new page is recorded it is the only one left.
                if (webView != null && clearHistoryPending) {
                    webView.clearHistory();
                    clearHistoryPending = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                boolean handle = false;
                // Returning true stops the WebView from loading the URL. Returning false lets it
                // load in place.
                if (str.startsWith("mailto:")) {
                    // Hand mail links to an e-mail app
                    MailTo parse = MailTo.parse(str);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{parse.getTo()});
                    intent.putExtra(Intent.EXTRA_TEXT, parse.getBody());
                    intent.putExtra(Intent.EXTRA_SUBJECT, parse.getSubject());
                    intent.putExtra(Intent.EXTRA_CC, parse.getCc());
                    intent.setType("message/rfc822");
                    // NEW_TASK lets the send intent start from the view's context even when that
                    // context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(8388608);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app can handle the mail link
                    }
                    // Mail links are reported as handled even when no mail app exists, so the
                    // WebView never tries to load a mailto URL.
                    handle = true;
                } else {
                    handle = false;
                    // The bar is shown again for in-place navigation, and the chrome client then
                    // drives its progress.
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setProgressBarVisible(true);
                }
                return handle;
            }
        });
    }
}
