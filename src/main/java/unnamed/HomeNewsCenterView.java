/*
 * Shows the feed's news channels as tabs over a pager and rebuilds the pager only when a channel
 * list differs from the one shown. On first attach it asks NewsCacheManager for cached channels
 * and then the feed's. Answers come back through onChannels, or through onWarning and onError.
 * waitingCache lets the first warning pass, so the empty view appears only on a later warning
 * while no pager exists. onNewsLoaded records on the pager adapter the current page and whether
 * the first two pages have loaded.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.browser.newscenter.R;
import com.browser.newscenter.widget.PagerSlidingTabStrip;
import com.browser.newscenter.widget.ViewPagerCompact;
import com.velsania.incubator.news.requests.bean.Catesbean;
import com.velsania.incubator.news.requests.bean.NewsListBaseBean;
import com.velsania.incubator.news.requests.bean.NewsVideoBean;

import java.util.List;

/**
 * The home page's last row, the news centre: the feed's channels as tabs over a pager with one
 * news list (NewsListFragment) per channel. The cached channels show first, the feed's answer
 * replaces them when it differs; with no channels at all the empty state shows.
 */
public final class HomeNewsCenterView extends LinearLayout implements NewsCacheManager.NewsCallback,
        NewsListListener {
    /**
     * Built with the application context and the main looper.
     */
    private final NewsCacheManager manager;
    private final PagerSlidingTabStrip tabStrip;
    private final ViewPagerCompact pager;
    private final View emptyView;
    private NewsPagerAdapter pagerAdapter;
    /**
     * True until the first channel list or warning arrives.
     */
    private boolean waitingCache = true;
    /**
     * Re-attaching the view does not request the channels again.
     */
    private boolean loadStarted;

    HomeRecyclerAdapter adapter;

    public HomeNewsCenterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.home_news_center_view, this, true);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.news_center_tabs);
        pager = (ViewPagerCompact) findViewById(R.id.news_center_pager);
        emptyView = findViewById(R.id.news_center_empty);
        manager = new NewsCacheManager(context.getApplicationContext(), Looper.getMainLooper());
    }

    /** The channels load when the news centre is first shown. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loadStarted) {
            loadStarted = true;
            NewsRequestParams request = new NewsRequestParams("news_center");
            // The cached list is asked for first. A matching later answer is dropped by
            // sameChannels in onChannels.
            manager.loadCachedChannels(this, request);
            manager.loadChannels(this, request);
        }
    }

    public void setHomeRecycleViewAdapter(HomeRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    public ViewGroup.LayoutParams getNewsCenterLayoutParams() {
        return getLayoutParams();
    }

    public void setNewsCenterLayoutParams(ViewGroup.LayoutParams params) {
        setLayoutParams(params);
    }

    @Override
    public void onChannels(List<Catesbean> channelList, boolean isCached) {
        waitingCache = false;
        // Skips the rebuild when the list matches the one shown, e.g. a feed answer identical to
        // the cache.
        if (pagerAdapter != null && sameChannels(channelList)) {
            return;
        }
        // The view's context must be an Activity; the cast fails otherwise.
        FragmentManager fragmentManager = ((Activity) getContext()).getFragmentManager();
        if (pagerAdapter != null) {
            // The pager finds its pages by position: the old channels' lists go first.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (NewsListFragment fragment : pagerAdapter.fragments.values()) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            // Runs the removals now, before the new adapter is set on the pager.
            fragmentManager.executePendingTransactions();
        }
        pagerAdapter = new NewsPagerAdapter(fragmentManager, channelList);
        pagerAdapter.isCached = isCached;
        pagerAdapter.showAds = true;
        pagerAdapter.listener = this;
        pager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(pager);
        emptyView.setVisibility(GONE);
    }

    /**
     * Equal when the counts match and, position by position, the titles match. Category ids are
     * compared only for pages whose fragment already exists, so pages not yet created are matched
     * by title alone.
     */
    private boolean sameChannels(List<Catesbean> channelList) {
        if (pagerAdapter.getCount() != channelList.size()) {
            return false;
        }
        for (int i = 0; i < channelList.size(); i++) {
            if (pagerAdapter.fragments.containsKey(i) && pagerAdapter.fragments.get(i).category.getId() != channelList.get(i).getId()) {
                return false;
            }
            // String.valueOf lets null titles compare as the text "null" instead of throwing.
            if (!String.valueOf(pagerAdapter.getPageTitle(i)).equals(String.valueOf(channelList.get(i).getText()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onNewsLoaded(int position, boolean isCached) {
        if (pagerAdapter == null) {
            return;
        }
        // Positions beyond 1 only update the current page.
        pagerAdapter.currentPage = pager.getCurrentItem();
        if (position == 0) {
            pagerAdapter.loadedFirst = true;
        } else if (position == 1) {
            pagerAdapter.loadedSecond = true;
        }
    }

    @Override
    public void onWarning(String warning) {
        if (waitingCache) {
            // No cached channels: the feed's answer is still to come.
            waitingCache = false;
            return;
        }
        // With channels already shown the warning is ignored; the empty state shows only when
        // there is no pager.
        if (pagerAdapter == null) {
            emptyView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onError(String error) {
        // Errors take the same path as warnings.
        onWarning(error);
    }

    @Override
    public void onNews(List<NewsListBaseBean> newsList, List<NewsListBaseBean> topList, int offset, int code) {
    }

    @Override
    public void onVideos(List<NewsVideoBean> videos, int offset, int code) {
    }
}
