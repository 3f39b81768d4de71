/*
 * Activity that opens the intent's "url" extra in an EllalorBrowserView only after consent checks
 * and an AppUtils check pass. Each failed check sets fallbackMode and still calls super.onCreate,
 * as Android requires. A failed AppUtils check also finishes the activity at once. The back button
 * first steps back through web history, and no login is required.
 */
package org.ellalor.activity;

import android.os.Bundle;

import org.ellalor.account.core.ui.BaseActivity;

import unnamed.AppUtils;
import unnamed.ConsentChecker;
import unnamed.WebConfig;

public class WebActivity extends BaseActivity {
    private boolean fallbackMode;
    EllalorBrowserView browserView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Computed once and passed, with this class's name, to both the collection check and the
        // sharing check.
        boolean consentRequired = ConsentChecker.isConsentRequired(this.getApplicationContext());
        this.getIntent();
        if(!ConsentChecker.isCollectionAllowed(consentRequired, this.getClass().getName())) {
            this.fallbackMode = true;
            super.onCreate(savedInstanceState);
        } else {
            this.getIntent();
            if(!ConsentChecker.isSharingAllowed(consentRequired, this.getClass().getName())) {
                this.fallbackMode = true;
                super.onCreate(savedInstanceState);
            } else if(AppUtils.check(this) != 0) {
                this.fallbackMode = true;
                super.onCreate(savedInstanceState);
                super.finish();
            } else {
                super.onCreate(savedInstanceState);
                // browserView is created only on the success path, which is why onBackPressed
                // checks it for null.
                browserView = new EllalorBrowserView(this);
                setContentView(browserView);
                if (getIntent() != null) {
                    String url = getIntent().getStringExtra("url");
                    browserView.getWebView().loadUrl(url);
                    if (WebConfig.defaultCallback != null){
                        browserView.getWebView().callback = WebConfig.defaultCallback;
                    }
                }
            }
        }
    }




    protected void onDestroy() {
        if(this.fallbackMode) {
            super.onDestroy();
        } else {
            super.onDestroy();
        }

    }

    @Override
    protected final boolean isLoginRequired() {
        // Declared final so subclasses cannot make this page require a login.
        return false;
    }

    @Override
    public void onBackPressed() {
        if(browserView == null || browserView.getWebView() == null) {
            super.onBackPressed();
        } else if(browserView.getWebView().canGoBack()) {
            browserView.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }
}
