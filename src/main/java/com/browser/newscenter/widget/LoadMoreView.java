package com.browser.newscenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.browser.newscenter.R;

/**
 * The row at the end of a news list while the next page loads: an icon and a "Loading" text,
 * tinted by the list's adapter.
 */
public class LoadMoreView extends LinearLayout {
    public final ImageView icon;
    public final TextView text;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        icon.setImageResource(R.drawable.news_load_more_icon);
        addView(icon);
        text = new TextView(context);
        text.setText(R.string.news_load_more);
        addView(text);
    }
}
