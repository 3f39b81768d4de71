package com.browser.newscenter.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that keeps the older single-call listener registration of the news center widgets.
 */
public class ViewPagerCompact extends ViewPager {

    public ViewPagerCompact(Context context) {
        super(context);
    }

    public ViewPagerCompact(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a page change listener; listeners added earlier stay registered.
     */
    public void a(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }
}
