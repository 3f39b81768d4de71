/*
 * Panel for changing screen brightness with a slider and an optional auto-brightness switch, using
 * fixed colours. After inflation the slider is loaded from the current brightness, and each slider
 * change is passed to a Callback as onBrightnessChanged. The close button, panel taps, switch taps
 * and the start of a slider drag are reported as onClose or onPanelClick. Toggling the switch
 * writes the auto-brightness setting through BrightnessUtils and disables the slider while that
 * mode is on. All setup happens in onFinishInflate, so the panel must be inflated from XML to
 * work.
 */
package com.selvivo.browser.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.selvivo.browser.R;

import unnamed.BrightnessUtils;
import unnamed.BrowserConfig;

public class AdjustNightModeBrightnessLayout extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private ImageView closeButton;
    SeekBar seekBar;
    private Switch autoBrightnessSwitch;
    private boolean isTrackingTouch = false;

    private Callback callback;

    Context context;

    public AdjustNightModeBrightnessLayout(Context context) {
        super(context);
        // Only the application context is kept. It is used for inflating the child layout and for
        // every BrightnessUtils and BrowserConfig call.
        this.context = context.getApplicationContext();
    }

    public AdjustNightModeBrightnessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are added under this view, so the findViewById calls below only work after this
        // line.
        LayoutInflater.from(context).inflate(R.layout.adjust_nightmode_brightness_view,
                this);
        closeButton = (ImageView) findViewById(R.id.close);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        // Progress is set before the change listener is attached below, so this starting value is
        // not reported to the callback.
        seekBar.setProgress(BrightnessUtils.getBrightnessPercent(context));
        closeButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.container).setOnClickListener(this);
        setBackgroundColor(Color.parseColor("#2a2834"));
        ((ImageView) findViewById(R.id.small_icon)).setColorFilter(Color.parseColor("#CCffffff"));
        ((ImageView) findViewById(R.id.big_icon)).setColorFilter(Color.parseColor("#CCffffff"));
        closeButton.setColorFilter(Color.parseColor("#CCffffff"));

        autoBrightnessSwitch = (Switch)findViewById(R.id.auto_brightness_switch);
        autoBrightnessSwitch.setOnClickListener(this);
        // Registered before the initial setChecked below, so the starting state can run through
        // the same enable and disable path as a user toggle.
        autoBrightnessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    BrightnessUtils.enableAutoBrightness(context);
                    seekBar.setEnabled(false);
                } else {
                    BrightnessUtils.disableAutoBrightness(context);
                    seekBar.setEnabled(true);
                    // Reloading the progress after auto mode is turned off can fire
                    // onProgressChanged, which reports the reloaded value to the callback.
                    seekBar.setProgress(BrightnessUtils.getBrightnessPercent(context));
                }
            }
        });

        if (BrightnessUtils.isAutoBrightnessEnabled(context)) {
            autoBrightnessSwitch.setChecked(true);
        } else {
            autoBrightnessSwitch.setChecked(false);
        }

        // GONE rather than INVISIBLE, so the hidden row takes no space.
        if (BrowserConfig.getInstance(context).showAutoBrightness) {
            findViewById(R.id.auto_brightness_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.auto_brightness_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The switch has both this click listener and the checked-change listener, so one tap
        // changes the brightness mode and also reports onPanelClick.
        switch (v.getId()) {
            case R.id.close:
                if (callback != null) {
                    callback.onClose();
                }
                break;
            case R.id.container:
                if (callback != null) {
                    callback.onPanelClick();
                }
                break;
            case R.id.auto_brightness_switch:
                if (callback != null) {
                    callback.onPanelClick();
                }
                break;
        }

    }

    public interface Callback {
        void onClose();
        void onBrightnessChanged(float value);
        void onPanelClick();
    }

    /**
     * A null callback is allowed; every forwarding method checks for it and drops the event.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so setProgress calls made in code are reported as well as
        // drags. The int progress is widened to float unchanged.
        if (callback != null) {
            callback.onBrightnessChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Starting a drag counts as interaction with the panel, the same as tapping it.
        if (callback != null) {
            callback.onPanelClick();
        }
        isTrackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }
}
