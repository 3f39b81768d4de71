package org.ellalor.credit.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the credit screens: reads the "from_source" extra, and once the content view is set
 * runs initViews, initData and initListeners in that order.
 */
public abstract class BaseCreditActivity extends Activity {
    protected String fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            fromSource = getIntent().getStringExtra("from_source");
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        initData();
        initListeners();
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    public abstract String getPageName();
}
