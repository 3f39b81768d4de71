/*
 * Settings screen with a single switch for the lock screen. onCreate sets the switch from
 * LockerSettings.isEnabled, and every later change in its checked state is written back through
 * LockerSettings.setEnabled. A tap anywhere on the row flips the switch, and the back icon closes
 * the screen.
 */
package com.selvivo.browser.publiclibraryinit.locker;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.selvivo.browser.R;
import com.selvivo.browser.app.ThemeBaseActivity;
import com.selvivo.browser.widgets.SuperBrowserPreference;
import com.selvivo.browser.widgets.TitleBar;

import unnamed.LockerSettings;

/**
 * The "more" settings: the lock-screen (locker) switch, stored in LockerSettings.
 */
public class LockerSettingActivity extends ThemeBaseActivity implements View.OnClickListener {
    private SuperBrowserPreference lockerPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locker_setting);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titelbar);
        titleBar.findViewById(R.id.back_icon).setOnClickListener(this);
        lockerPreference = (SuperBrowserPreference) findViewById(R.id.locker_setting_switch);
        // The saved value is applied before the listener is attached, so showing it does not write
        // it back.
        lockerPreference.setChecked(LockerSettings.isEnabled(this));
        lockerPreference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the new value at once, so nothing is left to save when the screen closes.
                LockerSettings.setEnabled(LockerSettingActivity.this, isChecked);
            }
        });
        lockerPreference.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_icon) {
            finish();
        } else if (id == R.id.locker_setting_switch) {
            // A tap on the row flips the switch; saving is left to the checked-change listener
            // above.
            lockerPreference.setChecked(!lockerPreference.isChecked());
        }
    }
}
