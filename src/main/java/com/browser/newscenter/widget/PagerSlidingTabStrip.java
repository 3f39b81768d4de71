/*
 * Fills a horizontal scroll row with one equally wide title per pager page and draws a thin strip
 * under the selected title. setViewPager builds the titles and adds a listener to the pager that
 * moves selectedIndex and redraws on each page selection. That listener passes every pager event
 * on to the one set by setOnPageChangeListener, which it reads at each event, so the forward
 * target can be set before or after setViewPager. Title colour is held in textColor for titles
 * built later; the strip colour lives in indicatorPaint and is read at draw time.
 */
package com.browser.newscenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tab titles over a pager with an indicator line under the selected one; the theme sets
 * the text and indicator colours.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Colour given to each title that setViewPager creates; setTextColor changes it for titles
     * built later as well.
     */
    private int textColor = 0xFF444444;
    /**
     * Index of the title the strip is drawn under, taken from the pager's current item and then
     * from each selected page.
     */
    private int selectedIndex;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the full width, so the weighted titles share it
        // when they fit.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the strip would never be drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(0xFF7E7FE3);
    }

    public void setTextColor(int color) {
        textColor = color;
        // Titles already built are recoloured in place; only TextView children are touched.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View child = tabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before setViewPager, or with an adapter of zero pages, index 0 is not below the child
        // count, so no strip is drawn.
        if (selectedIndex < tabsContainer.getChildCount()) {
            View tab = tabsContainer.getChildAt(selectedIndex);
            // Strip is 2 dp high, e.g. 6 px at density 3, spanning the selected title's left and
            // right edges along the bottom.
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    private ViewPager.OnPageChangeListener pageListener;

    /** One title per page of the pager's adapter; tapping a title shows its page. */
    public void setViewPager(final ViewPager pager) {
        // Each call rebuilds the titles from scratch.
        tabsContainer.removeAllViews();
        // With no adapter the count is 0 and no titles are made.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setTextColor(textColor);
            // 12 dp side padding and half that above and below, e.g. 24 px and 12 px at density 2.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each title an equal share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        selectedIndex = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The index is set before invalidate so the next onDraw moves the strip to the new
                // title.
                selectedIndex = position;
                invalidate();
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }
}
