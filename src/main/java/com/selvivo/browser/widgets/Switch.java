/*
 * Subclasses the platform Switch, passing all three constructors straight through and adding no
 * behaviour; SuperBrowserPreference creates it for its switch rows.
 */
package com.selvivo.browser.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's on/off switch.
 */
public class Switch extends android.widget.Switch {

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
