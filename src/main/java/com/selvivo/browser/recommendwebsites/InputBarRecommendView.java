/*
 * The row of buttons above the keyboard on the add-top-site screen. Six buttons share one click
 * handler. The left and right buttons ask the callback to move the cursor one step. The other four
 * pass their own label text to be inserted. Until setAddTopSiteCallback is called, all taps are
 * ignored.
 */
package com.selvivo.browser.recommendwebsites;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.homepage.HomeTopSiteAddActivity;

/**
 * The row over the keyboard on the add-top-site screen: pieces of an address to insert, and the
 * cursor moved one step left or right.
 */
public class InputBarRecommendView extends LinearLayout implements View.OnClickListener {
    private HomeTopSiteAddActivity.AddTopSiteCallback callback;

    public InputBarRecommendView(Context context) {
        this(context, null);
    }

    public InputBarRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home2_input_bar_recommend, this);
        // Every view listed here must exist in the inflated layout; findViewById returning null
        // for any of them would throw here.
        int[] ids = {R.id.home2_recommend_www, R.id.home2_recommend_dot, R.id.home2_recommend_slash,
                R.id.home2_recommend_com, R.id.home2_recommend_left, R.id.home2_recommend_right};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setAddTopSiteCallback(HomeTopSiteAddActivity.AddTopSiteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Taps made before a callback is attached are dropped.
        if (callback == null) {
            return;
        }
        if (view.getId() == R.id.home2_recommend_left) {
            callback.moveCursor(-1);
        } else if (view.getId() == R.id.home2_recommend_right) {
            callback.moveCursor(1);
        } else {
            // The four insert buttons are read as TextViews, and the text sent is exactly their
            // label.
            callback.insertSuggestion(((TextView) view).getText().toString());
        }
    }
}
