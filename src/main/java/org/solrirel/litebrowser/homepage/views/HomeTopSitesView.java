/*
 * Home-page scroll view that holds a four-column grid of top sites, a most-visited view and a
 * search-trends layout. The grid starts with eight hard-coded presets. refresh creates a
 * TopSitesManager that reports back through messageHandler, and each message code either replaces
 * the grid contents, shows or hides the trends, or passes changed visit data back to the manager.
 * setController hands the controller to the three child views, and pause, stop and
 * onDetachedFromWindow drop queued messages so that stale results are not applied.
 */
package org.solrirel.litebrowser.homepage.views;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.su.per.speed.browser.R;

import java.util.ArrayList;
import java.util.List;

import org.solrirel.litebrowser.homepage.TopSitesAdapter;
import org.solrirel.litebrowser.homepage.manager.TopSitesManager;
import org.solrirel.litebrowser.main.MainController;
import org.solrirel.litebrowser.search.view.SearchTrendsLayout;
import org.solrirel.litebrowser.widgets.InnerScrollGridView;
import org.solrirel.litebrowser.widgets.MostVisitView;

import unnamed.TopSiteItem;
import unnamed.ToastHelper;

public class HomeTopSitesView extends ScrollView  {

    private Context context;
    private boolean pending = false;

    private InnerScrollGridView presetGridView;
    private TopSitesAdapter presetAdapter;

    private MostVisitView mostVisitView;
    private SearchTrendsLayout searchTrendsLayout;

    private TopSitesManager topSitesManager;

    // preset page names
    private String siteNames[] = {"Youtube", "Facebook", "Netflix", "Amazon", "Twitter", "Reddit",
            "Ebay", "Imgur"};

    // preset page urls
    private String siteUrls[] = {"https://www.youtube.com/", "https://www.facebook.com/",
            "https://www.netflix.com/cn/", "https://www.amazon.com/",
            "https://twitter.com/", "https://www.reddit.com/", "https://www.ebay.com/",
            "https://imgur.com/"};

    // preset page icon urls
    private String siteIconUrls[] = {
            "http://static.update.example/superbrowser/broswer/20170914155140269a86922e.png",
            "http://static.update.example/superbrowser/broswer/20170914155030525c69fdf9.png",
            "http://static.update.example/superbrowser/broswer/20170914155101f251fc48bc.png",
            "http://static.update.example/superbrowser/broswer/20170914154955c87e55ca29.png",
            "http://static.update.example/superbrowser/broswer/201709141551283ef6779171.png",
            "http://static.update.example/superbrowser/broswer/20170914155114f0434f1b75.png",
            "http://static.update.example/superbrowser/broswer/20170914155014cc434f4e1d.png",
            "http://static.update.example/superbrowser/broswer/20170914155046b4d2c5de1f.png",
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view. Because
     * dispatchMessage is overridden instead of handleMessage, a Runnable posted to this handler is
     * not run; only the what codes below are acted on.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // most visited sites
                case 4097:
                    List<TopSiteItem> list = (List<TopSiteItem>) msg.obj;

                    // A null or empty result makes the preset grid visible. The adapter contents
                    // are still replaced below, so an empty result leaves the adapter with an
                    // empty list rather than the presets.
                    if (list == null || list.size() == 0) {
                        presetGridView.setVisibility(View.VISIBLE);
                    }

                    List<TopSiteItem> dataList = new ArrayList<TopSiteItem>();
                    // At most eight items are copied, which fills two rows of the four-column
                    // grid. For example, a 12-item list keeps items 0 to 7 in order. The null
                    // check inside the loop condition gives an empty list when msg.obj is null.
                    for (int i = 0; list != null && i < list.size() && i < 8; i++) {
                        dataList.add(list.get(i));
                    }
                    presetAdapter.setData(dataList, true, 0);
                    presetAdapter.notifyDataSetChanged();
                    break;
                // search trends
                case 4098:
                    List<String> trendsList = (List<String>) msg.obj;
                    // A null or empty trends list hides the layout and returns at once, so setData
                    // is never called with empty data.
                    if (trendsList == null || trendsList.size() == 0) {
                        if (searchTrendsLayout != null) {
                            searchTrendsLayout.setVisibility(View.GONE);
                        }
                        return;
                    }

                    // show trend words
                    if (searchTrendsLayout != null) {
                        searchTrendsLayout.setData(trendsList);
                        searchTrendsLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // visited sites changed
                case 4099:
                    // The raw visit data goes back to the manager unchanged, and this view draws
                    // nothing for this code.
                    ArrayList dataCenterData = (ArrayList) msg.obj;
                    if (topSitesManager != null) {
                        topSitesManager.onVisitsChanged(dataCenterData);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public HomeTopSitesView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public HomeTopSitesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot set to true makes the inflated children this ScrollView's
        // content. The findViewById lookups below depend on these ids existing in that layout.
        LayoutInflater.from(context).inflate(R.layout.lite_home_top_sites_view, this, true);
        initGridView();

        mostVisitView = (MostVisitView) findViewById(R.id.home_most_visit_view);
        searchTrendsLayout = (SearchTrendsLayout) findViewById(R.id.hotword_layout);
    }

    /**
     * The adapter serves as both the data source and the item-click listener. It is then filled
     * with the presets, so the grid shows something before any visit data arrives.
     */
    private final void initGridView() {
        presetGridView = (InnerScrollGridView) findViewById(R.id.preset_gridView);

        presetAdapter = new TopSitesAdapter(context);
        presetGridView.setAdapter(presetAdapter);
        presetGridView.setOnItemClickListener(presetAdapter);

        loadPresetSites();
    }

    // add presets pages, index order from 0
    private void loadPresetSites() {
        // One item is built per name, and the URL and icon arrays are read at the same index. The
        // three arrays must therefore keep equal length and matching order, because a shorter URL
        // or icon array would throw on the missing index.
        List<TopSiteItem> topsites = new ArrayList<TopSiteItem>();
        for (int i=0; i<siteNames.length; i++) {
            TopSiteItem topSite = new TopSiteItem();
            topSite.title = siteNames[i];
            topSite.url = siteUrls[i];
            topSite.iconUrl = siteIconUrls[i];

            topsites.add(topSite);
        }
        presetAdapter.setData(topsites, true, 0);
        presetAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only trend and visit-change messages are dropped here. Pending grid updates are removed
        // by pause and stop.
        if (messageHandler != null) {
            messageHandler.removeMessages(4099);
            messageHandler.removeMessages(4098);
        }
    }


    /**
     * The column count is fixed at four, and the three gaps share the screen width left after both
     * side margins and four icon widths. For example, a 1080 px screen with 48 px margins and 192
     * px icons gives (1080 - 96 - 768) / 3 = 72 px, and integer division drops any remainder.
     */
    public void updateLayout(boolean forceUpdate) {
        int width = ToastHelper.getScreenWidth(context);

        if (presetGridView != null) {
            presetGridView.setNumColumns(4);
            presetGridView.setHorizontalSpacing((width
                    - context.getResources().getDimensionPixelSize(R.dimen.home_left_right_margin) * 2
                    - context.getResources().getDimensionPixelSize(R.dimen.lite_topsite_icon_height) * 4) / 3);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public final void onPageHide() {

    }

    public void onPageShow() {

    }

    /**
     * Each child is null-checked, and the grid adapter, most-visited view and trends layout all
     * receive the same controller.
     */
    public void setController(MainController controller) {

        if (presetAdapter != null) {
            presetAdapter.setController(controller);
        }

        if (mostVisitView != null) {
            mostVisitView.setController(controller);
        }

        if (searchTrendsLayout != null) {
            searchTrendsLayout.setController(controller);
        }
    }

    public void resetPendingLoad() {
        if (pending) {
            pending = false;
        }
    }

    /**
     * Reads the most visited sites and popular searches again (HomeView on start and resume).
     */
    public void refresh() {
        // The manager is created on the first refresh and reused after that. It is given
        // messageHandler, so its results come back as the message codes handled above.
        if (topSitesManager == null) {
            topSitesManager = new TopSitesManager(context, messageHandler);
        }
        topSitesManager.loadVisits();
    }

    /** Sites still queued for the grid are dropped while the page is paused; resume reads again. */
    public void pause() {
        // Only grid updates are dropped; trend and visit-change messages stay queued.
        messageHandler.removeMessages(4097);
    }

    /**
     * All three message codes the handler acts on are dropped, so no results reach the children
     * until refresh is called again.
     */
    public void stop() {
        messageHandler.removeMessages(4097);
        messageHandler.removeMessages(4098);
        messageHandler.removeMessages(4099);
    }

    /**
     * The grid spacing is recomputed from the current screen width whatever the orientation.
     */
    public void setPortrait(boolean portrait) {
        updateLayout(true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The adapter refreshes its layout after every layout pass, including passes where nothing
        // changed, since the changed flag isn't checked.
        super.onLayout(changed, l, t, r, b);
        if (presetAdapter != null) {
            presetAdapter.refreshLayout();
        }
    }
}
