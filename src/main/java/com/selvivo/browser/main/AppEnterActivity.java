package com.selvivo.browser.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selvivo.browser.userpolicy.BrowserUserPolicyActivity;

import unnamed.PasswordManager;

/**
 * Launch router. First launch goes to the policy screen and later launches go to the browser. Finishing
 * keeps this screen out of the back stack.
 */
public class AppEnterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent;
        if (!PasswordManager.getInstance(this).isFirstLaunch()) {
            intent = new Intent(this, SuperBrowserActivity.class);
        } else {
            intent = new Intent(this, BrowserUserPolicyActivity.class);
            // guide页进入browser页的tag
            PasswordManager.getInstance(this).setGuideEntered(true);
            // Cleared before the guide is shown, so leaving the guide early still skips it next
            // time.
            PasswordManager.getInstance(this).setFirstLaunch(false);
        }
        startActivity(intent);
        finish();
    }
}
