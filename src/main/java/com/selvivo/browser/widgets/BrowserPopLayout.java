/*
 * Container for a BrowserPopView that switches its own background and the pop view's title,
 * summary and button colours between night and day themes.
 */
package com.selvivo.browser.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selvivo.browser.R;

public class BrowserPopLayout extends LinearLayout {

    public BrowserPopView popView;
    public BrowserPopLayout(Context context) {
        super(context);
    }

    public BrowserPopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserPopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // popView stays null until inflation finishes, so applyTheme may only be called on an
        // inflated layout.
        popView = findViewById(R.id.browser_pop_view);
    }

    public final void applyTheme(boolean isNightMode) {
        if (isNightMode) {
            // The colours here and below are packed ARGB ints passed straight to the platform
            // setters.
            setBackgroundColor(-15591654);
            popView.setBackgroundResource(R.drawable.selector_bg_white);
        } else {
            setBackgroundColor(Color.WHITE);
            popView.setBackgroundResource(R.drawable.selector_bg);
        }
        if (isNightMode) {
            // Text colours are set in a second branch on the same flag, and each branch sets
            // title, summary and button together.
            popView.titleText.setTextColor(-10131086);
            popView.summaryText.setTextColor(-2137940311);
            popView.actionButton.setBackgroundResource(R.drawable.selector_bg_white);
        } else {
            popView.titleText.setTextColor(-12303292);
            popView.summaryText.setTextColor(-2143009724);
            popView.actionButton.setBackgroundResource(R.drawable.selector_bg);
        }
    }

}
