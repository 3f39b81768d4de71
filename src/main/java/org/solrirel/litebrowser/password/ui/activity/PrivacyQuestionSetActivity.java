/*
 * Sets or checks the privacy answer, a month and day picked in a date picker with the year hidden.
 * The mode comes from the open-type extra: 3 changes the answer after passing the lock, 2 verifies
 * it when the pattern is forgotten, and 5 saves it right after a new pattern is set. Picking a
 * date fills month and day and immediately runs the same action as the edit button. parseDate
 * turns those two fields into a Date, and its toString text is what gets saved or compared.
 */
package org.solrirel.litebrowser.password.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.su.per.speed.browser.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.alex.analytics.AnalyticsClient;
import org.solrirel.litebrowser.main.LiteBrowserActivity;
import org.solrirel.litebrowser.password.ui.widget.DateTimePicker;
import com.selvivo.browser.privacy.ui.activity.PatternActivity;
import com.selvivo.browser.privacy.ui.activity.PrivacyBaseActivity;

import unnamed.EventReporter;
import unnamed.PasswordHasher;
import unnamed.PasswordManager;
import unnamed.PrivacyState;

/**
 * Class： PrivacyQuestionSetActivity 
 * 作用：处理与界面直接相关的密码的相关操作。
 * 
 */
public class PrivacyQuestionSetActivity extends PrivacyBaseActivity {
	private int openType;
	private LinearLayout notationLayout;
	private TextView findNotationView;
	private DateTimePicker datePicker;
	private TextView dateView;
	
	private String day;
	private String month;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_question_set_layout);
		dateView = (TextView) findViewById(R.id.currentDate);
		// handleIntent must run before initListeners, which reads openType to choose which
		// notation to show. initDatePicker must run before setSelectedDate, because it creates the
		// picker.
		handleIntent(getIntent());
		initListeners();
		initDatePicker();
		datePicker.setSelectedDate(dateView.getText().toString());

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (intent == null) {
			finish();
		}

		openType = intent.getIntExtra("key_open_type", -1);
		// Mode 3 puts the lock screen on top at once, in mode 6, so the answer can only be changed
		// after unlocking, or after setting a pattern when needsPatternSetup asks for one.
		if (openType == 3) {
			Intent i = new Intent(this, PatternActivity.class);
			i.putExtra("key_should_destroy_auto", true);
			i.putExtra("key_pattern_set_type", 6);
			startActivity(i);
		}
	}

	private void initListeners() {
		findViewById(R.id.back_btn_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Leaving in mode 5 abandons the setup: the pattern just saved is cleared
						// and marked removed, and unlock is flagged as required again. The
						// hardware back key does the same in onKeyDown.
						if (getIntent().getIntExtra("key_open_type", -1) == 5) {
							PasswordManager.getInstance(context).setPasswordRemoved(
									true);
							PasswordManager.getInstance(context).clearPassword();
							PasswordManager.getInstance(context).setUnlockRequired(
									true);
							finish();
						}
						finish();
					}
				});

		findViewById(R.id.edit_btn_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (openType == 3) {
							saveQuestion(false);
						} else if (openType == 2) {
							verifyAnswer();
						} else if (openType ==
								5) {
							saveQuestion(true);
						}
					}
				});
		findNotationView = (TextView) findViewById(R.id.question_find_notation);
		notationLayout = (LinearLayout) findViewById(R.id.question_set_notation);

		if (openType == 3
				|| openType ==
						5) {
			findNotationView.setVisibility(View.GONE);
			notationLayout.setVisibility(View.VISIBLE);
		} else if (openType == 2) {
			findNotationView.setVisibility(View.VISIBLE);
			notationLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * isFinish is true only for mode 5. That path opens the browser without finishing, while mode
	 * 3 finishes back to the previous screen. Both store the answer, set
	 * PrivacyState.passwordJustSet to isFinish and log the same events. Nothing happens if
	 * parseDate failed.
	 */
	private void saveQuestion(boolean isFinish) {
		Date date = parseDate();
		if (date != null) {
			if (isFinish) {
				String privacy = date.toString();
				PasswordManager.getInstance(context).savePrivacyAnswer(privacy);
				showToast(getString(R.string.privacy_set_password_success));
				Intent i = new Intent(this, LiteBrowserActivity.class);
				startActivity(i);
			} else {
				String privacy = date.toString();
				PasswordManager.getInstance(context).savePrivacyAnswer(privacy);
				showToast(getString(R.string.privacy_set_privacy_question_saved_success));
				finish();
			}
			PrivacyState.passwordJustSet = isFinish;
			// 上报事件
			AnalyticsClient.getInstance().logEvent("set_password", "set_password_close",
					"set_password_open");
			
			// 上报事件
			Bundle data = new Bundle();
			data.putString("name", "set_password");
			EventReporter.report(67262581, data);
		}
	}

	private void verifyAnswer() {
		Date date = parseDate();
		if (date != null) {
			String privacy = date.toString();
			String hashed =
					PasswordHasher.hash(privacy);
			String answer = PasswordManager.getInstance(context).getPrivacyAnswer();
			// With no stored answer there is nothing to compare against, so this is reported as a
			// failed check.
			if (TextUtils.isEmpty(answer)) {
				showToast(getString(R.string.privacy_set_privacy_question_verify_error));
				return;
			}
			// A stored hash is the normal match. A stored value equal to the unhashed text is also
			// accepted and is then passed to savePrivacyAnswer again.
			if (answer.equals(hashed)) {
				onVerifySuccess();
			} else if (answer.equals(privacy)) {
				// 旧数据直接保存了原文，重新保存一次
				PasswordManager.getInstance(context).savePrivacyAnswer(privacy);
				onVerifySuccess();
			} else {
				showToast(getString(R.string.privacy_set_privacy_question_verify_error));
			}
		}
	}

	private void onVerifySuccess() {
		showToast(getString(R.string.privacy_set_privacy_question_verify_success));
		Intent i = new Intent(this, PatternActivity.class);
		// CLEAR_TOP drops any activities above a PatternActivity already in the task, and mode 1
		// opens the lock screen directly in set mode for a new pattern.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("key_pattern_set_type", 1);
		startActivity(i);
		finish();
	}

	private Date parseDate() {
		Date date = null;
		// Only month and day are parsed, in UTC, so the year defaults to 1970. For example, month
		// "03" and day "15" give midnight UTC on 15 March 1970, and that Date's toString text is
		// the answer. Before any date is picked both fields are null, so "null-null" fails to
		// parse, the mode's error toast is shown and null is returned.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			date = sdf.parse(month + "-" + day);
		} catch (Exception e) {
			if (openType == 3 || openType == 5) {
				showToast(getString(R.string.privacy_set_privacy_question_saved_error));	
			} else if (openType == 2) {
				showToast(getString(R.string.privacy_set_privacy_question_verify_error));
			}
			e.printStackTrace();
		}
		return date;
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& getIntent().getIntExtra("key_open_type", -1) == 5) {

			PasswordManager.getInstance(context).setPasswordRemoved(true);
			PasswordManager.getInstance(context).clearPassword();
			PasswordManager.getInstance(context).setUnlockRequired(true);

			onKeyDown = super.onKeyDown(keyCode, event);
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	private void initDatePicker() {
		// The default date shown is the date part of this string, "2012-01-01"; month and day stay
		// null until the user picks a date.
		String str = "2012-01-01 12:12";
		String defaultDate = str.split(" ")[0];
		dateView.setText(defaultDate);
        datePicker = new DateTimePicker(this, new DateTimePicker.DateSelectListener() {
			@Override
            public void onDateSelected(String dateStr) {
                // Splits a value such as "2011-03-15 08:00" into "2011-03-15", then into month
                // "03" and day "15"; the year is dropped.
                dateView.setText(dateStr.split(" ")[0]);
                String date = dateStr.split(" ")[0];
                month = date.split("[-]")[1];
                day = date.split("[-]")[2];
    			if (openType == 3) {
    				saveQuestion(false);
    			} else if (openType == 2) {
    				verifyAnswer();
    			} else if (openType ==
    					5) {
    				saveQuestion(true);
    			}
            }
        }, "2010-01-01 00:00", "2012-01-01 12:12", this);
        datePicker.setTimeVisible(false);
        datePicker.setYearVisible(false);
	}

}
