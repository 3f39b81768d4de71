/*
 * Stand-in for the account SDK's base screen: a plain Activity (the SDK's sign-in checks are not
 * rebuilt). Once a screen sets its content, its initViews() and then initData() run.
 */
package org.ellalor.account.core.ui;

import android.app.Activity;
import android.view.View;

public class BaseActivity extends Activity {

    protected boolean isLoginRequired() {
        return false;
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        initData();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews();
        initData();
    }
}
