/*
 * Applies the status bar color and the day or night theme from the ThemeConfig singleton when each
 * subclassed screen is created, and plays the window animations when it finishes. Subclasses
 * should call setContentView only after this onCreate returns, so the theme set here is applied.
 */
package com.selvivo.browser.app;

import android.content.Context;
import android.os.Bundle;

import com.selvivo.browser.R;

import unnamed.StatusBarTinter;
import unnamed.ThemeConfig;

public abstract class ThemeBaseActivity extends ProcessBaseActivity {

    public Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        StatusBarTinter.applyStatusBar(getWindow(), ThemeConfig.getInstance().statusBarColor);
        final ThemeConfig themeConfig = ThemeConfig.getInstance();
        setTheme(themeConfig.nightMode ? R.style.ThemeNight : R.style.ThemeDay);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after finish so that these animations replace the default closing transition.
        overridePendingTransition(R.anim.window_enter_anim, R.anim.window_exit_anim);
    }

}
