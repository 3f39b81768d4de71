/*
 * Shows the privacy policy in an in-app WebView with a tinted back button that closes the screen.
 * The page URL comes from AdBlockConfig, and RegionHelper decides between a local and a general
 * address. Links followed inside the page load in the same WebView.
 */
package org.solrirel.litebrowser.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.su.per.speed.browser.R;

import org.solrirel.litebrowser.adblock.AdBlockConfig;

import unnamed.RegionHelper;
import unnamed.StateTintDrawable;

public class PrivacyText extends Activity {
    private FrameLayout backButtonLayout;
    private ImageView backButton;

    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_text);

        backButton = (ImageView) findViewById(R.id.privacy_back);
        // The back icon is wrapped with the black-text and blue colours from resources;
        // StateTintDrawable decides how the two are applied.
        StateTintDrawable backDrawable = new StateTintDrawable(getResources().getDrawable(R.drawable.lite_back),
                getResources().getColor(R.color.lite_black_text), getResources().getColor(R.color.lite_blue));
        backButton.setImageDrawable(backDrawable);

        backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
        // The click is taken on the surrounding layout, not on the icon itself.
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.webview_guide_privacy_url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        setupWebViewClient();
        // The region check selects which of the two AdBlockConfig URLs is loaded right after.
        if (RegionHelper.isLocalRegion()) {
            url = AdBlockConfig.getInstance(this).getLocalPrivacyUrl();
        } else {
            url = AdBlockConfig.getInstance(this).getPrivacyUrl();
        }
        webView.loadUrl(url);
    }

    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
    }

}
