/*
 * Base class for the privacy screens. Each instance is registered with ActivityTracker from
 * creation until destruction. Every time it becomes visible, it opens PatternActivity if the lock
 * is enabled, unless the launch intent turned the check off or marked the launch as coming from a
 * popup window.
 */
package com.selvivo.browser.privacy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.ActivityTracker;
import unnamed.PasswordManager;

/**
 * Class： PrivacyBaseActivity 父类，所有的界面在跳转后会先跳入到父类中先进行密码的判断
 * 
 */
public class PrivacyBaseActivity extends FragmentActivity {

	public static String EXTRA_SHOULD_CHECK_LOCK_STATE = "should_check_lock_state";
	public static String EXTRA_FROM_POPUP_WINDOW = "is_from_popup_window";
	protected Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ActivityTracker.add(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		boolean lockState = PasswordManager.getInstance(context).isLockEnabled();
		// By default the check runs unless a caller passes false, and the launch is treated as not
		// coming from a popup. The lock screen is started with no set type, so it handles the
		// launch as type -1.
		boolean shouldCheckLockState = getIntent().getBooleanExtra(
				EXTRA_SHOULD_CHECK_LOCK_STATE, true);
		boolean isFromPopupWindow = getIntent().getBooleanExtra(EXTRA_FROM_POPUP_WINDOW, false);
		if (!isFromPopupWindow && lockState && shouldCheckLockState) {
			Intent i = new Intent(this, PatternActivity.class);
			i.putExtra("key_should_destroy_auto", true);
			startActivity(i);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.remove(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
