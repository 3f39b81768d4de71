/*
 * A ViewPager whose swipe paging can be switched off with setDisableScroll. While it is off, the
 * pager neither intercepts nor handles touches, so child views still receive them and
 * setCurrentItem can still change pages.
 */
package com.selvivo.browser.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerDisableScroll extends ViewPager {
    private boolean scrollDisabled = false;

    public ViewPagerDisableScroll(Context context) {
        super(context);
    }

    public ViewPagerDisableScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableScroll(boolean flag) {
        this.scrollDisabled = flag;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch unconsumed, so it passes back up to the parent instead
        // of dragging pages.
        return scrollDisabled ? false : super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollDisabled ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
