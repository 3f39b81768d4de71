/*
 * Drives the lock pattern screen in two modes, chosen by the integer extra key_pattern_set_type:
 * setting a new pattern, which is entered twice and must match, or unlocking against the stored
 * pattern. handleIntent picks the mode. showSetPatternStep and showUnlock each install a fresh
 * listener on the lock view. finishOrOpenSettings ends a successful unlock by finishing, opening
 * settings or switching into set mode. The fields awaitingConfirm and firstPattern carry the first
 * entry between the two set-mode entries. setType is read again when an unlock succeeds, and
 * PasswordManager holds the stored pattern and the removed and unlock-required flags.
 */
package com.selvivo.browser.privacy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.su.per.speed.browser.R;

import java.util.List;

import org.alex.analytics.AnalyticsClient;
import org.solrirel.litebrowser.password.ui.activity.PrivacyQuestionSetActivity;
import org.solrirel.litebrowser.password.ui.widget.SuperBrowserLockView;
import org.solrirel.litebrowser.settings.SettingActivity;
import com.selvivo.browser.widgets.TitleBar;

import unnamed.ActivityTracker;
import unnamed.EventReporter;
import unnamed.PasswordHasher;
import unnamed.PasswordManager;
import unnamed.ToastHelper;

/**
 * Class： PatternActivity
 * 作用：处理与界面直接相关的密码的相关操作。
 */
public class PatternActivity extends Activity {
	protected Context context;

	private SuperBrowserLockView lockView;
	private TextView noticeView;

	private TextView findPatternView;
	/**
	 * True after a valid first entry in set mode; the next entry is then compared with
	 * firstPattern instead of replacing it.
	 */
	private boolean awaitingConfirm;
	private String firstPattern;

	private TitleBar titleBar;

	/**
	 * Mode code from the launching intent: 1 and 2 set a pattern; 3, 4 and 5 unlock; -1 and 6
	 * either set or unlock, depending on needsPatternSetup. After a correct unlock, 4 deletes the
	 * password and 5 moves on to setting a new one.
	 */
	private int setType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pattern_layout);
		context = this;
		initViews();
		Intent i = getIntent();
		handleIntent(i);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the screen first; exitWithResult then still runs the
		// per-type cleanup before its own finish call.
		super.onBackPressed();
		exitWithResult();
	}

	/**
	 * 根据打开类型做退出处理并关闭本界面.
	 */
	private void exitWithResult() {
		Intent i = getIntent();
		// Type 2 only drops the unlock-required flag. Types 4, 5 and 6, the modes opened from the
		// password menu and the question screen, call ActivityTracker.finishPrivacyScreens. Any
		// other type, including -1 when no type was passed, calls ActivityTracker.finishAll
		// instead.
		int type = i.getIntExtra("key_pattern_set_type", -1);
		if (type == 2) {
			PasswordManager.getInstance(context).setUnlockRequired(false);
		} else if (type == 5
				|| type == 4
				|| type == 6) {
			ActivityTracker.finishPrivacyScreens();
		} else {
			ActivityTracker.finishAll();
		}
	    finish();
	}

	/**
	 * 初始化界面布局, 绑定各个控件
	 */
	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.titelbar);
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setTextColor(Color.WHITE);

		findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				exitWithResult();
			}
		});

		lockView = (SuperBrowserLockView) findViewById(R.id.lock_view);
		noticeView = (TextView) findViewById(R.id.notice_textview);
		findPatternView = (TextView) findViewById(R.id.find_pattern_textview);
		// This is the initial forgot-pattern action; showSetPatternStep later replaces it with a
		// restart action. Without a saved privacy answer there is nothing to verify, so only a
		// toast is shown. Otherwise the question screen opens in open type 2 (verify answer) with
		// its own lock check turned off, since the user cannot unlock.
		findPatternView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				lockView.clearPattern();
				String answer = PasswordManager.getInstance(context).getPrivacyAnswer();
				if (TextUtils.isEmpty(answer)) {
					String msg = getResources().getString(
							R.string.privacy_set_privacy_question)
							+ " >.< ";
					ToastHelper.show(context, msg,
							Toast.LENGTH_SHORT);
				} else {
					Intent i = new Intent(PatternActivity.this,
							PrivacyQuestionSetActivity.class);
					i.putExtra(
							"key_open_type",
							2);
					i.putExtra(
							PrivacyBaseActivity.EXTRA_SHOULD_CHECK_LOCK_STATE,
							false);
					startActivity(i);
					
					// 上报事件
					Bundle data = new Bundle();
					data.putString("name", "forgetPassword");
					EventReporter.report(67262581, data);
				}
			}
		});

		// Set mode starts at the first of its two entries.
		awaitingConfirm = false;
		firstPattern = "";
		lockView.setTactileFeedbackEnabled(false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	/**
	 * Type 5 matches the first test and none in the chain below it, so it shows unlock exactly
	 * once. For -1 and 6, needsPatternSetup decides: when it returns true the user is asked to
	 * create a pattern instead of unlocking.
	 */
	private void handleIntent(Intent intent) {
		if (intent == null) {
			finish();
		}
		setType = intent.getIntExtra("key_pattern_set_type", -1);
		if (setType == 5) {
			showUnlock(intent);
		}
		if (setType == 4) {
			showUnlock(intent);
		} else if (setType == -1 || setType == 6) {
			if (PasswordManager.getInstance(context).needsPatternSetup()) {
				showSetPatternStep();
			} else {
				showUnlock(intent);
			}
		} else if (1 == setType
				|| 2 == setType) {
			showSetPatternStep();
		} else if (3 == setType) {
			showUnlock(intent);
		}
	}

	/**
	 * 显示设置 字符区域
	 */
	private void showSetPatternStep() {
		titleBar.setTitle(getString(R.string.pattern_activity_set_label));
		findPatternView.setText(R.string.password_bottom_text);
		// In set mode this link restarts the two-step entry by clearing awaitingConfirm; the next
		// valid entry overwrites firstPattern.
		findPatternView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				awaitingConfirm = false;
				showSetPatternStep();
			}
		});
		noticeView.setText(getString(R.string.lockview_set_pattern));
		lockView.setOnPatternListener(new SuperBrowserLockView.PatternListener() {
			@Override
			public void onPatternDetected(List<SuperBrowserLockView.Cell> pattern, String patternStr) {
				// Short entries are rejected before either step and leave awaitingConfirm
				// unchanged: a patternStr of length 3 is refused, and one of length 4 proceeds.
				if (patternStr.length() < 4) {
					noticeView
							.setText(getString(R.string.lockview_set_pattern_invalid));
					showWrongState();
					resetLockViewDelayed();
				} else {
					onPatternEntered(patternStr);
				}
			}
		});
	}

	/**
	 * 进入密码设置的第一步，输入后，由校验了本次输入和上次输入是否一致
	 * 来确定是否接下来进行第二步的验证
	 */

	private void onPatternEntered(String pattern) {
		// On the first entry, remember it and wait for confirmation. On the second, a match saves
		// it, clears the removed flag and opens the question screen in open type 5 to set the
		// recovery answer, then finishes this screen with unlock no longer required. A mismatch
		// keeps awaitingConfirm true, so the retry is checked against the same first entry.
		if (!awaitingConfirm) {
			firstPattern = pattern;
			showCorrectState();
			// transitional correct state
			awaitingConfirm = true;
			noticeView
					.setText(getString(R.string.lockview_set_pattern_again));
			titleBar.setTitle(getString(R.string.pattern_activity_lock_label));
		} else {
			if (pattern.equals(firstPattern)) {
				showCorrectState();
				PasswordManager.getInstance(context).savePattern(pattern);
				PasswordManager.getInstance(context).setPasswordRemoved(false);
				AnalyticsClient.getInstance().logEvent("set_password", "set_password_close",
						"set_password_open");
				Intent intent = new Intent(context,
						PrivacyQuestionSetActivity.class);
				intent.putExtra("key_open_type",
						5);
				startActivity(intent);
				finishOrOpenSettings(false, false);
			} else {
				showWrongState();
				noticeView
						.setText(getString(R.string.lockview_pattern_error));
			}
		}
	}

	public void showUnlock(Intent i) {
		// setType is refreshed here because handleIntent may pass a newer intent, and the unlock
		// listener below reads it when a pattern matches.
		setType = i.getIntExtra("key_pattern_set_type", -1);

		setTitle(getString(R.string.pattern_activity_lock_label));
		findPatternView.setVisibility(View.VISIBLE);
		noticeView.setText(getString(R.string.lockview_title_unlock));
		titleBar.setTitle(getString(R.string.pattern_activity_lock_label));
		lockView.setOnPatternListener(new SuperBrowserLockView.PatternListener() {
			@Override
			public void onPatternDetected(List<SuperBrowserLockView.Cell> pattern, String patternStr) {
				String pwdStored = PasswordManager.getInstance(context).getPattern();
				// The first test matches a stored hash. The second matches when hashing both sides
				// agrees, which means the stored value is the pattern text itself. In that case
				// the stored value is passed to savePattern again afterwards, unless the password
				// was just deleted.
				if (PasswordHasher.hash(patternStr).equals(pwdStored)) {
					// Type 4 deletes the password and opens settings without finishing this
					// screen; type 5 switches to set mode for a new pattern; any other type just
					// finishes.
					if (setType == 4) {
						PasswordManager.getInstance(context).setPasswordRemoved(true);
						PasswordManager.getInstance(context).clearPassword();
						PasswordManager.getInstance(context).setUnlockRequired(true);
						Toast.makeText(PatternActivity.this,
								getString(R.string.delete_password_success), Toast.LENGTH_SHORT).show();
						finishOrOpenSettings(false, true);
						AnalyticsClient.getInstance().logEvent("set_password", "set_password_open",
								"set_password_close");
					} else if (setType == 5) {
						finishOrOpenSettings(true, false);
					} else {
						finishOrOpenSettings(false, false);
					}
				} else if (PasswordHasher.hash(patternStr).equals(
						PasswordHasher.hash(pwdStored))) {
					if (setType == 4) {
						PasswordManager.getInstance(context).setPasswordRemoved(true);
						PasswordManager.getInstance(context).clearPassword();
						PasswordManager.getInstance(context).setUnlockRequired(true);
						finishOrOpenSettings(false, true);
						AnalyticsClient.getInstance().logEvent("set_password", "set_password_open",
								"set_password_close");
					} else if (setType == 5) {
						finishOrOpenSettings(true, false);
					} else {
						finishOrOpenSettings(false, false);
					}
					if (setType != 4) {
						PasswordManager.getInstance(context).savePattern(pwdStored);
					}
				} else {
					showWrongState();
					noticeView
							.setText(getString(R.string.lockview_pattern_error));
				}
			}
		});
	}

	/**
	 * 改密码不同输入密码同一段代码 isEditPasswd=true,改密码的与应用系统的 isStartNextActivity =
	 * true,应用系统的需要启动别的页面
	 */
	private void finishOrOpenSettings(boolean isEditPasswd,
			boolean isStartNextActivity) {
		// isEditPasswd takes priority over isStartNextActivity. The edit path keeps this screen
		// open and reuses it in set mode, so onPatternEntered handles the following entries.
		if (isEditPasswd) {
			PasswordManager.getInstance(context).setUnlockRequired(false);
			showCorrectState();
			showSetPatternStep();
		} else if (isStartNextActivity) {
			Intent i = new Intent(PatternActivity.this, SettingActivity.class);
			startActivity(i);
		} else {
			PasswordManager.getInstance(context).setUnlockRequired(false);
			finish();
		}
	}

	private void showCorrectState() {
		lockView.setDisplayMode(SuperBrowserLockView.DisplayMode.Correct);
		resetLockViewDelayed();
	}

	private void showWrongState() {
		lockView.setDisplayMode(SuperBrowserLockView.DisplayMode.Wrong);
		resetLockViewDelayed();
	}

	/**
	 * Clears the drawn pattern 500 ms later, through a Handler bound to the calling thread's
	 * looper, so the correct or wrong highlight stays visible briefly. Each call posts its own
	 * runnable.
	 */
	private void resetLockViewDelayed() {
		// todo: unsafe: the activity may have exited
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				lockView.clearPattern();
			}
		}, 500);
	}
}
