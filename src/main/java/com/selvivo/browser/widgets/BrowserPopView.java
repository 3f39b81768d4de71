package com.selvivo.browser.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivo.browser.R;

/**
 * A pop-up card with a title, a summary and one action button, found among its children once it
 * is inflated.
 */
public class BrowserPopView extends LinearLayout {

    public TextView titleText;
    public TextView summaryText;
    public TextView actionButton;

    public BrowserPopView(Context context) {
        super(context);
    }

    public BrowserPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) findViewById(R.id.pop_title);
        summaryText = (TextView) findViewById(R.id.pop_summary);
        actionButton = (TextView) findViewById(R.id.pop_action);
    }
}
