/*
 * Shows the account login layout only when the consent checks and the launch-state check all pass;
 * otherwise it marks the screen as skipped and leaves the activity without content.
 */
package com.selvivo.browser.account;

import android.app.Activity;
import android.os.Bundle;

import com.selvivo.browser.R;

import unnamed.AppUtils;
import unnamed.ConsentChecker;

public class BrowserLoginActivity extends Activity {
    /**
     * Set on every onCreate path that does not call setContentView.
     */
    private boolean contentSkipped;

    /**
     * Each early path still calls super.onCreate, because Android throws if an activity's onCreate
     * skips it. Collection consent is checked before sharing consent. A nonzero launch state, for
     * example 1, also finishes the activity at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean consentRequired = ConsentChecker.isConsentRequired(this.getApplicationContext());
        this.getIntent();
        if (!ConsentChecker.isCollectionAllowed(consentRequired, getClass().getName())) {
            this.contentSkipped = true;
            super.onCreate(savedInstanceState);
            return;
        }
        this.getIntent();
        if (!ConsentChecker.isSharingAllowed(consentRequired, getClass().getName())) {
            this.contentSkipped = true;
            super.onCreate(savedInstanceState);
        } else if (AppUtils.getLaunchState(this) != 0) {
            this.contentSkipped = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.account_login_view_layout);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
