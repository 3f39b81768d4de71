/*
 * FrameLayout that inflates a web view with a progress bar, adds a hidden error overlay with an
 * optional retry button, and installs a default callback. All three constructors end in the same
 * initView. The web view is released when this view is detached from its window.
 * setCustomErrorView swaps the overlay for a caller-supplied view.
 */
package org.ellalor.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.solrirel.libexportedwebview.widgets.BrowserProgressBar;

import unnamed.DefaultWebViewCallback;
import unnamed.WebViewInitializer;
import unnamed.RetryClickListener;

public class EllalorBrowserView extends FrameLayout {
    private View errorView;
    ActivityWebView webView;

    // Static access to the package-private web view field.
    public static ActivityWebView webViewOf(EllalorBrowserView view) {
        return view.webView;
    }

    public EllalorBrowserView(Context context) {
        super(context);
        initView(context);
    }

    public EllalorBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EllalorBrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's children to this frame, which lets the
        // findViewById calls below find them.
        inflate(context, R.layout.ellalor_webview_component,this);

        this.webView = (ActivityWebView) this.findViewById(R.id.lite_webview);
        BrowserProgressBar progressBar = (BrowserProgressBar) this.findViewById(R.id.browser_progress_bar);
        this.webView.setProgressBar(progressBar);

        // Inflated without a parent and added after the layout, so it is drawn above the web view:
        // FrameLayout draws later children on top.
        this.errorView = LayoutInflater.from(this.getContext())
                .inflate(org.solrirel.libexportedwebview.R.layout.tersearch_error_view,null);
        this.errorView.setVisibility(View.GONE);
        this.addView(this.errorView);
        this.webView.setErrorView(this.errorView);
        View refreshView = this.errorView.findViewById(org.solrirel.libexportedwebview.R.id.error_retry_view);
        // The error layout may lack the retry view, so a click listener is set only when it is
        // found.
        if(refreshView != null) {
            refreshView.setOnClickListener(new RetryClickListener(this));
        }

        // Uses the application context, which outlives the activity hosting this view.
        WebViewInitializer.initialize(context.getApplicationContext());
        // Installed last; hosting activities may overwrite it after construction.
        this.webView.callback = new DefaultWebViewCallback();
    }

    public ActivityWebView getWebView() {
        return this.webView;
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(this.webView != null) {
            this.webView.release();
        }
    }

    public void setCustomErrorView(View errorView) {
        // Removing the old overlay first keeps exactly one error view in the frame; a null
        // argument throws at setVisibility.
        this.removeView(this.errorView);
        this.errorView = errorView;
        this.errorView.setVisibility(View.GONE);
        this.addView(this.errorView);
        this.webView.setErrorView(errorView);
    }
}
