/*
 * Shows one inflated text view per popular search word and, when one is tapped, hands its text to
 * the controller's loadUrl. That method opens an address or searches other text through the search
 * engine helper. Taps do nothing until setController is called.
 */
package org.solrirel.litebrowser.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.su.per.speed.browser.R;

import java.util.List;

import org.solrirel.litebrowser.main.MainController;

/**
 * The old home page's row of popular searches; a tapped word is searched.
 */
public class SearchTrendsLayout extends LinearLayout implements View.OnClickListener {
    private MainController controller;

    public SearchTrendsLayout(Context context) {
        super(context);
    }

    public SearchTrendsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> words) {
        // Earlier words are removed first, so each call shows exactly the given list.
        removeAllViews();
        for (String word : words) {
            TextView view = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.lite_search_trend_item, this, false);
            view.setText(word);
            view.setOnClickListener(this);
            addView(view);
        }
    }

    public void setController(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller != null) {
            // The word's text is passed unchanged; MainController.loadUrl checks for empty text
            // and does not read the 0 it is given.
            controller.loadUrl(((TextView) v).getText().toString(), 0);
        }
    }
}
