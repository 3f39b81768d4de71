package com.selvivo.browser.app;

import android.app.Activity;

/**
 * The base of this version's screens (SuperBrowserActivity, BrowserUserPolicyActivity, and
 * through ThemeBaseActivity the themed screens). Callers use only Activity's own members.
 */
public abstract class ProcessBaseActivity extends Activity {
}
