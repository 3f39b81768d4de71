/*
 * Provides the tab manager screen: a title bar with normal and incognito titles plus a sliding
 * underline, and a pager whose page 0 is the normal-tab fragment and page 1 the incognito-tab
 * fragment. onFinishInflate builds both fragments and the adapter and binds the views; setup must
 * then hand the listener and TabController to the screen and to every fragment before refreshTabs,
 * updateTitles or getCurrentPosition run, since they read tabModel. The page-change listener keeps
 * the shared incognito flag matched to the selected page, moves the underline, logs swipes and
 * repaints titles and background. onClick handles back, delete-all, title taps and adding a tab.
 */
package com.selvivo.browser.widgets.tab;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.widgets.LineIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.Analytics;
import unnamed.CommonDialog;
import unnamed.DisplayUtils;
import unnamed.OnUrlClick;
import unnamed.TabAdFragment;
import unnamed.TabController;
import unnamed.TabEventListener;
import unnamed.TabGridFragment;
import unnamed.TabListFragment;
import unnamed.TabPagerAdapter;
import unnamed.ThemeConfig;
import unnamed.UiDimens;

public class TabManageScreen extends FrameLayout implements OnClickListener {
    public Context context;
    private TabEventListener listener;
    public TabController tabModel;
    public boolean showing = false;
    public boolean incognito = false;
    private TextView normalTitle;
    private TextView incognitoTitle;
    private ImageView deleteAllButton;
    private ImageView backButton;
    private LinearLayout titleLayout;
    private int horizontalMargin = 0;
    private int itemPadding;
    private View topIndicator;
    private ImageView addTabButton;
    public CommonDialog deleteAllDialog = null;
    private int orientation;
    public boolean leaving = false;
    private FragmentManager fragmentManager;
    /**
     * Left and right underline positions in pixels, computed in updateTopIndicator; their
     * difference is how far the underline travels between the two pages.
     */
    private int indicatorStartX;
    private int indicatorEndX;
    /**
     * Time of the last handled add-tab tap, used to drop taps that arrive too quickly after it.
     */
    long lastAddTabTime = 0L;
    public boolean changed = false;
    private List<TabListFragment> fragments = new ArrayList();
    private TabPagerAdapter pagerAdapter;
    public TabAdFragment normalPage;
    public TabGridFragment incognitoPage;
    /**
     * Set by a title tap so that the page change it causes is not logged a second time as a swipe;
     * cleared after every onPageSelected.
     */
    private boolean suppressTracking = false;
    public TabViewPager viewPager;
    public LineIndicator lineIndicator;
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public final void onPageScrolled(int i, float v, int i1) {
            // The underline follows the drag: with a 1080 px wide screen and 20 dp at 60 px, start
            // is 60 and end is 540 + 60 = 600, so halfway from page 0 (i = 0, v = 0.5) it moves
            // 270 px and on page 1 it moves the full 540 px, half the screen.
            topIndicator.setTranslationX((i + v) * (indicatorEndX - indicatorStartX));
        }

        @Override
        public final void onPageSelected(int i) {
            if (i == 0) {
                // A switch is logged only when the flag actually changes and the change did not
                // come from a title tap.
                if (incognito && !suppressTracking) {
                    Analytics.logPositionChange("switch_tab", "incognito_tab", "normal_tab");
                }
                incognito = false;
                normalPage.updateLineIndicator();
            } else {
                if (!incognito && !suppressTracking) {
                    Analytics.logPositionChange("switch_tab", "normal_tab", "incognito_tab");
                }
                incognito = true;
                incognitoPage.updateLineIndicator();
            }
            updateTheme();
            // Cleared here so that only the one page change caused by a title tap goes unlogged.
            suppressTracking = false;
        }

        @Override
        public final void onPageScrollStateChanged(int i) {

        }
    };

    public TabManageScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LineIndicator getLineIndicator() {
        return lineIndicator;
    }

    public final void updateIndicatorMargins() {
        // Nothing to place while the indicator is missing or hidden, as updateIndicator does on
        // the incognito page.
        if (lineIndicator == null || (lineIndicator.getVisibility() != VISIBLE)) {
            return;
        }
        LayoutParams params = (LayoutParams) lineIndicator.getLayoutParams();
        // Top margin is 130 dp in portrait or 90 dp otherwise, plus 42 dp, converted to pixels and
        // then offset; at 2 px per dp portrait gives 344 px plus topOffset.
        int dividerY = DisplayUtils.dp2px(context, (orientation == Configuration.ORIENTATION_PORTRAIT ? 130 : 90) + 32 + 10) + UiDimens.topOffset;
        params.setMargins(horizontalMargin, dividerY, horizontalMargin, 0);
        lineIndicator.setLayoutParams(params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.normalPage = new TabAdFragment();
        this.incognitoPage = new TabGridFragment();
        // Insertion order sets page indices: 0 is normal and 1 is incognito, which onPageSelected,
        // refreshTabs, the title taps and TabViewPager all rely on.
        this.fragments.add(this.normalPage);
        this.fragments.add(this.incognitoPage);
        // The inflating context must be an Activity, or this cast throws ClassCastException.
        fragmentManager = ((Activity) getContext()).getFragmentManager();
        pagerAdapter = new TabPagerAdapter(fragmentManager, this.fragments);
        refreshLayoutMetrics();
        this.normalTitle = (TextView) findViewById(R.id.normal_title);
        this.incognitoTitle = (TextView) findViewById(R.id.incognito_title);
        this.normalTitle.setOnClickListener(this);
        this.incognitoTitle.setOnClickListener(this);
        this.titleLayout = (LinearLayout) findViewById(R.id.tab_title_layout);
        this.topIndicator = findViewById(R.id.top_indicator);
        this.addTabButton = (ImageView) findViewById(R.id.add_tab);
        this.addTabButton.setOnClickListener(this);
        this.deleteAllButton = (ImageView) findViewById(R.id.delete_all);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.deleteAllButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        viewPager = (TabViewPager) findViewById(R.id.vp_tab_container);
        lineIndicator = (LineIndicator) findViewById(R.id.line_indicator);
        // Must follow the lookup of topIndicator above, since it changes that view's layout
        // params.
        updateTopIndicator();
        viewPager.setAdapter(this.pagerAdapter);
        viewPager.a(this.pageChangeListener);
        // The pager's touch interception reads the incognito flag from this screen and picks a
        // page's list by index from this list.
        viewPager.manager = this;
        viewPager.pages = this.fragments;
    }

    /**
     * Sets the position and count the indicator draws and turns off its scroll offset, then
     * invalidates so it redraws.
     */
    public final void setIndicatorPosition(int p, int n) {
        lineIndicator.position = p;
        lineIndicator.count = n;
        lineIndicator.useScrollOffset = false;
        lineIndicator.invalidate();
    }

    /**
     * The incognito page never shows this indicator; it is hidden and its position is left as it
     * was.
     */
    public final void updateIndicator(int currentPosition, int tabCount) {
        if (incognito) {
            lineIndicator.setVisibility(View.GONE);
            return;
        }
        lineIndicator.setVisibility(View.VISIBLE);
        setIndicatorPosition(currentPosition, tabCount);
    }

    /**
     * A mode with tabs shows its label followed by a space and the count, e.g. three normal tabs
     * gives the label then " 3"; with zero tabs only the label is shown.
     */
    public final void updateTitles() {
        int normalTabCount = this.tabModel.getTabCount(false);
        if (normalTabCount > 0) {
            this.normalTitle.setText(context
                    .getString(R.string.add_normal_tabs) + " " + normalTabCount);
        } else {
            this.normalTitle.setText(context.getString(R.string.add_normal_tabs));
        }
        int incognitoTabCount = this.tabModel.getTabCount(true);
        if (incognitoTabCount > 0) {
            this.incognitoTitle.setText(context
                    .getString(R.string.incognito_btn_text) + " " + incognitoTabCount);
        } else {
            this.incognitoTitle.setText(context.getString(R.string.incognito_btn_text));
        }
    }

    /**
     * Chooses among four looks from the incognito flag and night mode: night mode paints solid
     * colours, day mode a drawable background, each in a normal or incognito form.
     */
    private void updateTheme() {
        this.updateTitles();
        ThemeConfig themeConfig = ThemeConfig.getInstance();
        boolean nightMode = themeConfig.nightMode;
        if (this.incognito) {
            if (nightMode) {
                // night
                this.titleLayout.setBackgroundColor(context.getResources()
                        .getColor(R.color.tab_title_incognito_night_bg_color));
                setBackgroundColor(ContextCompat.getColor(context, R.color.tab_manage_night_privacy_bg));
            } else {
                this.titleLayout.setBackgroundColor(context.getResources()
                        .getColor(R.color.tab_title_incognito_bg_color));
                // setBackground needs API 16 or above; older versions use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT > 15) {
                    this.setBackground(context.getResources()
                            .getDrawable(R.drawable.tab_incognito_bg));
                } else {
                    setBackgroundDrawable(context.getResources()
                            .getDrawable(R.drawable.tab_incognito_bg));
                }
            }

        } else {
            if (nightMode) {
                // night
                this.titleLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_title_night_normal_bg_color));
                setBackgroundColor(ContextCompat.getColor(context, R.color.tab_manage_night_bg));
            } else {
                this.titleLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_title_normal_bg_color));
                if (Build.VERSION.SDK_INT > 15) {
                    this.setBackground(context.getResources().getDrawable(R.drawable.tab_normal_bg));
                } else {
                    setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tab_normal_bg));
                }

            }
        }
    }

    public int getItemPadding() {
        return itemPadding;
    }
    /**
     * Reads the live configuration each call, while the orientation field keeps the value seen at
     * the last refreshLayoutMetrics.
     */
    public int getOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Caches orientation-dependent sizes: item padding is 15 dp in portrait and 30 dp otherwise,
     * and the margin centres the content width, e.g. a 1080 px screen with 900 px of content gives
     * 90 px per side.
     */
    public final void refreshLayoutMetrics() {
        orientation = getOrientation();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            itemPadding = DisplayUtils.dp2px(context, 15.0F);
        } else {
            itemPadding = DisplayUtils.dp2px(context, 30.0F);
        }
        horizontalMargin = (UiDimens.screenWidth - UiDimens.contentWidth) / 2;
    }

    /**
     * The underline is half the screen wide less 40 dp, so it sits 20 dp in from each edge of its
     * half; on the incognito page it starts shifted by the full travel distance, without waiting
     * for a scroll event.
     */
    public final void updateTopIndicator() {
        indicatorStartX = DisplayUtils.dp2px(context, 20.0F);
        indicatorEndX = DisplayUtils.getScreenWidth(context) / 2 + DisplayUtils.dp2px(context, 20.0F);
        LayoutParams params = (LayoutParams) topIndicator.getLayoutParams();
        params.width = DisplayUtils.getScreenWidth(context) / 2
                - DisplayUtils.dp2px(context, 40.0F);
        params.leftMargin = indicatorStartX;
        topIndicator.setLayoutParams(params);
        if (incognito) {
            topIndicator.setTranslationX(indicatorEndX - indicatorStartX);
        } else {
            topIndicator.setTranslationX(0);
        }
    }

    /**
     * Back is handled by whichever page is showing.
     */
    public final void handleBack() {
        if (incognito) {
            incognitoPage.handleBack();
        } else {
            normalPage.handleBack();
        }
    }

    public final void refreshTabs() {
        // The flag is set from the current tab before the pager moves, so an onPageSelected that
        // follows sees no change and logs no switch.
        incognito = tabModel.currentTab.incognito;
        Iterator<TabListFragment> tabs = fragments.iterator();
        while (tabs.hasNext()) {
            TabListFragment fragment = tabs.next();
            // Every fragment is refreshed, not just the visible one, so both pages and their
            // titles match the controller.
            fragment.refreshTabs();
        }
        updateTheme();
        if (incognito) {
            incognitoPage.scrollToCurrent();
            viewPager.setCurrentItem(1, true);
        } else {
            normalPage.scrollToCurrent();
            viewPager.setCurrentItem(0, true);
        }
        // Runs last, once the theme and page are settled; it returns early when the indicator is
        // hidden.
        updateIndicatorMargins();
    }

    public void setLeaving(boolean isLeaving) {
        this.leaving = isLeaving;
    }

    /**
     * Stores the listener and controller and passes both, with this screen, to each page fragment.
     */
    public final void setup(TabEventListener eventListener, TabController model) {
        this.listener = eventListener;
        this.tabModel = model;
        Iterator<TabListFragment> fragmentsIt = this.fragments.iterator();
        while (fragmentsIt.hasNext()) {
            TabListFragment fragment = fragmentsIt.next();
            fragment.setup(this.listener, this.tabModel, this);
        }
    }

    /**
     * Gives the current tab's index within the list of the mode being shown, or -1 from indexOf
     * when the current tab is not in that list.
     */
    public int getCurrentPosition() {
        OnUrlClick currentModel = this.tabModel.currentTab;
        if (this.incognito) {
            return this.tabModel.incognitoTabs.indexOf(currentModel);
        }
        return this.tabModel.tabs.indexOf(currentModel);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                handleBack();
                Analytics.logSourceEvent("back", "tab");
                break;
            case R.id.delete_all:
                // A new dialog is built on each tap; confirming empties both tab lists where they
                // exist, returns to the normal page, asks the listener for a new normal tab and
                // closes the dialog.
                this.deleteAllDialog = new CommonDialog(context, false);
                this.deleteAllDialog.setMessage(this.context
                        .getString(R.string.tab_delete_all_des));
                this.deleteAllDialog.setupMessage();
                this.deleteAllDialog.setupTitle();
                this.deleteAllDialog.setupContent();
                this.deleteAllDialog.setPositiveClickListener(new OnClickListener() {
                    public void onClick(View dv) {
                        TabController controller = tabModel;
                        if (controller.tabs != null) {
                            controller.tabs.clear();
                        }
                        if (controller.incognitoTabs != null) {
                            controller.incognitoTabs.clear();
                        }
                        viewPager.setCurrentItem(0, true);
                        if (listener != null) {
                            listener.openNewTab(false);
                        }
                        deleteAllDialog.cancel();
                    }
                });
                this.deleteAllDialog.setNegativeClickListener(new OnClickListener() {
                    public void onClick(View dv) {
                        deleteAllDialog.cancel();
                    }
                });
                this.deleteAllDialog.setupPositiveButton();
                this.deleteAllDialog.setupNegativeButton();
                this.deleteAllDialog.findViewById(R.id.divider).setVisibility(View.GONE);
                this.deleteAllDialog.show();
                Analytics.logSourceEvent("delete", "tab");
                break;
            case R.id.incognito_title:
                // The tap logs its own source event, so the page change it triggers is kept from
                // logging a second switch.
                suppressTracking = true;
                Analytics.logSourceEvent("incognito_tab", "tab");
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.normal_title:
                suppressTracking = true;
                Analytics.logSourceEvent("normal_tab", "tab");
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.add_tab:
                // ignore repeated taps within 200 ms
                long timeElapsed = System.currentTimeMillis() - this.lastAddTabTime;
                // A negative elapsed time, from a clock set backwards, is not treated as a repeat,
                // so that tap is handled.
                if (timeElapsed <= 200L && timeElapsed >= 0L) {
                    break;
                }
                Bundle bundle;
                if (incognito) {
                    bundle = new Bundle();
                    bundle.putString("name_s", "new_inc_tab");
                    bundle.putString("from_source_s", "tab_mgr");
                    Analytics.sendEvent(67262581, bundle);
                } else {
                    bundle = new Bundle();
                    bundle.putString("name_s", "new_tab");
                    bundle.putString("from_source_s", "tab_mgr");
                    Analytics.sendEvent(67262581, bundle);
                }
                if (this.listener != null) {
                    // leaving is set only when a tab is actually being opened; when the controller
                    // refuses another tab, a toast is shown instead.
                    if (this.tabModel.canAddTab()) {
                        this.leaving = true;
                        this.listener.openNewTab(this.incognito);
                    } else {
                        DisplayUtils.showToast(context, this.context.getText(R.string.no_longer_open_window_toast), 0);
                    }
                }
                // The timestamp is refreshed even when no tab was opened, so refused or unhandled
                // taps also start a new 200 ms window.
                this.lastAddTabTime = System.currentTimeMillis();
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each page fragment is told its tabs are reset when the screen leaves the window.
        for (TabListFragment fragment : this.fragments) {
            fragment.onTabsReset();
        }
    }
}
