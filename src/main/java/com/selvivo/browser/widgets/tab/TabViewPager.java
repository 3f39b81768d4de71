/*
 * Provides the pager that holds the tab manager's two pages and lets the visible page's horizontal
 * list take a horizontal drag while that list can still scroll in the direction away from the
 * pager's other page. TabManageScreen sets both fields in onFinishInflate before any touch
 * arrives.
 */
package com.selvivo.browser.widgets.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.browser.newscenter.widget.ViewPagerCompact;

import java.util.List;

import unnamed.TabListFragment;

public class TabViewPager extends ViewPagerCompact {
    List<TabListFragment> pages;
    TabManageScreen manager;

    public TabViewPager(Context context) {
        super(context);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Let the current page's list consume horizontal scrolls before the pager does.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On the incognito page the list keeps the drag while it can scroll left; on the normal
        // page, while it can scroll right.
        if (this.manager.incognito) {
            View currentList = this.pages.get(1).getRecyclerView();
            if (currentList.canScrollHorizontally(-1)) {
                return false;
            }
        } else {
            View currentList = this.pages.get(0).getRecyclerView();
            if (currentList.canScrollHorizontally(1)) {
                return false;
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
