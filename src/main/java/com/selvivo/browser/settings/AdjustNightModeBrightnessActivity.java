/*
 * Shows the night-mode brightness panel as its own screen. Each slider value is passed to
 * BrightnessUtils.setBrightness, and closing the panel ends the activity.
 */
package com.selvivo.browser.settings;

import android.os.Bundle;

import com.selvivo.browser.R;
import com.selvivo.browser.app.ThemeBaseActivity;
import com.selvivo.browser.widgets.AdjustNightModeBrightnessLayout;

import unnamed.BrightnessUtils;

/**
 * The night-mode brightness panel as a screen: the slider sets and stores the brightness.
 */
public class AdjustNightModeBrightnessActivity extends ThemeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_night_brightness);
        AdjustNightModeBrightnessLayout layout =
                (AdjustNightModeBrightnessLayout) findViewById(R.id.night_brightness_layout);
        layout.setCallback(new AdjustNightModeBrightnessLayout.Callback() {
            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onBrightnessChanged(float value) {
                // Called for each value the slider reports, not only the last one.
                BrightnessUtils.setBrightness(AdjustNightModeBrightnessActivity.this, value);
            }

            // A tap on the panel itself does nothing on this screen.
            @Override
            public void onPanelClick() {
            }
        });
    }
}
