/*
 * Sets the web page font size as a percentage, from 50 to 200 in steps of 10. The seek bar holds
 * step numbers, not percents: progress p stands for 50 + 10p. onCreate reads the stored size, and
 * onProgressChanged stores each new size and updates the label and the preview text.
 */
package com.selvivo.browser.settings;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.app.ThemeBaseActivity;
import com.selvivo.browser.widgets.TitleBar;

import unnamed.PrefUtils;

/**
 * Font size of web pages in percent (50-200, default 100), stored under
 * "sp_key_new_font_size_setting"; the main screen applies it to its tabs when it resumes.
 */
public class FontSizeSettingActivity extends ThemeBaseActivity
        implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    static final String KEY_FONT_SIZE = "sp_key_new_font_size_setting";
    static final int MIN_SIZE = 50;
    static final int MAX_SIZE = 200;
    /**
     * With these bounds the bar has (200 - 50) / 10 = 15 steps.
     */
    static final int STEP = 10;

    private SeekBar seekBar;
    private TextView valueView;
    private TextView previewView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_size_setting);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titelbar);
        titleBar.findViewById(R.id.back_icon).setOnClickListener(this);
        seekBar = (SeekBar) findViewById(R.id.font_size_seekbar);
        valueView = (TextView) findViewById(R.id.font_size_value);
        previewView = (TextView) findViewById(R.id.font_size_preview);
        seekBar.setMax((MAX_SIZE - MIN_SIZE) / STEP);
        // A missing value defaults to 100 percent.
        int size = PrefUtils.getInt(appContext, KEY_FONT_SIZE, 100);
        // The stored size is clamped into range and rounded down to a step. For example, 135 gives
        // (135 - 50) / 10 = 8, which shows as 130.
        seekBar.setProgress((Math.max(MIN_SIZE, Math.min(MAX_SIZE, size)) - MIN_SIZE) / STEP);
        showSize(size);
        // The listener is attached after the first setProgress, so opening the screen does not
        // write the size back.
        seekBar.setOnSeekBarChangeListener(this);
    }

    private void showSize(int size) {
        valueView.setText(size + "%");
        // The preview scales a 16sp base, so 150 percent shows at 24sp.
        previewView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f * size / 100f);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps the step back to a percent, for example progress 5 gives 100; every change is
        // stored, whether the user made it or not.
        int size = MIN_SIZE + progress * STEP;
        PrefUtils.putInt(appContext, KEY_FONT_SIZE, size);
        showSize(size);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_icon) {
            finish();
        }
    }
}
