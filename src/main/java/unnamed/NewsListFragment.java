/*
 * Feeds one channel's list through NewsCacheManager. start runs once, when the view exists and the
 * page either loads immediately or becomes visible. On the pager's first page it also asks for the
 * cached list, and on every page it asks the network for page 0. onNews tells a cached answer
 * (code 1) from a network answer, and offset 0 replaces the list while other offsets append to it.
 * The loading and hasMore flags gate the endless scroll. A card row marks a page in flight until
 * its answer or an error removes it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.browser.newscenter.R;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.newsfeed.usage.PermissionGuide;
import com.velsania.incubator.news.requests.bean.Catesbean;
import com.velsania.incubator.news.requests.bean.ListBean;
import com.velsania.incubator.news.requests.bean.NewsListBaseBean;
import com.velsania.incubator.news.requests.bean.NewsVideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel's page of the news centre: its news list from the feed, page by page (the next page
 * when the list is scrolled to its end, the first again on pull to refresh). The first page of the
 * pager shows the cached list while the network answers. No items after a load show the empty
 * state. A tapped item opens its link in the browser.
 */
public class NewsListFragment extends VisibleHintFragment implements NewsCacheManager.NewsCallback,
        NewsClickListener {
    /**
     * While this is null, start does nothing and nothing is ever requested.
     */
    public Catesbean category;
    public int position;
    /**
     * Hides the placeholder from the start and turns on the cached answer and the usage card.
     */
    public boolean isFirstPage;
    public boolean loadImmediately;
    public View placeholderView;
    public NewsListListener listener;
    /** The news centre's state when this page was made (see NewsPagerAdapter). */
    boolean loadedFirst, showAds, loadedSecond, isCached;
    int currentPage;

    private NewsCacheManager manager;
    private NewsFeedAdapter adapter;
    private RecyclerView listView;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * The card row appended while the next page loads. It is null when no such row is shown.
     */
    private FeedItem loadMoreItem;
    /**
     * loading blocks a second next-page request. waitingCache stays true from the cache request
     * until the first cached answer or error. hasMore turns false once a network page brings no
     * items.
     */
    private boolean started, loading, waitingCache, hasMore = true;
    /**
     * The offset of the last network page shown. The next scroll asks for page + 1.
     */
    private int page;

    public void setOptions(boolean loadedFirst, boolean showAds, boolean loadedSecond, boolean isCached, int currentPage) {
        this.loadedFirst = loadedFirst;
        this.showAds = showAds;
        this.loadedSecond = loadedSecond;
        this.isCached = isCached;
        this.currentPage = currentPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.news_list_fragment, container, false);
        Activity activity = getActivity();
        manager = new NewsCacheManager(activity.getApplicationContext(), Looper.getMainLooper());
        placeholderView = root.findViewById(R.id.news_list_placeholder);
        // Pages other than the first show the placeholder until the first answer or error reaches
        // showState.
        placeholderView.setVisibility(isFirstPage ? View.GONE : View.VISIBLE);
        emptyView = root.findViewById(R.id.news_list_empty);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.news_list_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asks again for page 0, so onNews rebuilds the whole list.
                load(0, true);
            }
        });
        listView = (RecyclerView) root.findViewById(R.id.news_list);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new NewsFeedAdapter(activity);
        adapter.items = new ArrayList<>();
        adapter.category = category;
        adapter.listener = this;
        adapter.textColor = activity.getResources().getColor(R.color.news_list_text);
        listView.setAdapter(adapter);
        // Ads are wired only when the news centre allows them. Each slot that is reached loads one
        // ad and inserts it when it loads. A failure leaves the list as it was.
        if (showAds) {
            final NewsAdInserter adInserter = new NewsAdInserter(activity, listView);
            final Activity host = activity;
            adInserter.adSlotListener = new AdSlotListener() {
                @Override
                public void onAdSlotReached() {
                    AdLoader2.getInstance(host).loadAd(NewsAdInserter.buildAdConfig(host), new AdLoader2.AdListener2() {
                        @Override
                        public void onAdLoaded(TabPreview ad) {
                            adInserter.pendingAd = ad;
                            adInserter.insertAd();
                        }

                        @Override
                        public void onAdFailed() {
                        }

                        @Override
                        public void onAdDetached() {
                        }
                    });
                }
            };
        }
        listView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                // The guard keeps repeated scroll callbacks from stacking requests. The card is
                // appended before the request so that removeLoadMore can find it when the answer
                // arrives.
                if (!loading && hasMore) {
                    loadMoreItem = new FeedItem(FeedItem.TYPE_CARD, null);
                    adapter.items.add(loadMoreItem);
                    adapter.notifyItemInserted(adapter.items.size() - 1);
                    load(page + 1, false);
                }
            }

            @Override
            public void onScrollFarFromTop() {
            }

            @Override
            public void onScrollNearTop() {
            }
        });
        // visible is inherited from VisibleHintFragment. A page shown before its view existed
        // starts here; any other page starts later in onVisibleToUser.
        if (loadImmediately || visible) {
            start();
        }
        return root;
    }

    @Override
    public void onVisibleToUser() {
        // Nothing can start before onCreateView, because the manager and the adapter do not exist
        // yet.
        if (listView != null) {
            start();
        }
    }

    private void start() {
        // The started flag makes the loading run once per fragment instance.
        if (started || category == null) {
            return;
        }
        started = true;
        if (isFirstPage) {
            waitingCache = true;
            // The cache and network requests go out together, and waitingCache tells their first
            // answers apart.
            manager.loadCachedNews(this, request(0, false));
        }
        load(0, true);
    }

    private NewsRequestParams request(int page, boolean refresh) {
        // Each request carries the channel's id, the page and the refresh flag.
        NewsRequestParams request = new NewsListRequestParams("news_center");
        request.cateId = category.getId();
        request.page = page;
        request.refresh = refresh;
        return request;
    }

    private void load(int page, boolean refresh) {
        loading = true;
        manager.loadNews(this, request(page, refresh));
    }

    @Override
    public void onNews(List<NewsListBaseBean> newsList, List<NewsListBaseBean> topList, int offset, int code) {
        if (adapter == null) {
            return;
        }
        if (code == 1) {
            // The cache answers before the network: shown only while the list is still empty.
            waitingCache = false;
            if (adapter.getDataSize() == 0) {
                add(newsList);
                showState();
                if (listener != null) {
                    // true marks the list as cached content. The network call below will still
                    // answer.
                    listener.onNewsLoaded(position, true);
                }
            }
            return;
        }
        // From here on, the answer comes from the network.
        loading = false;
        removeLoadMore();
        // Offset 0 means a first page or a refresh, so the list is rebuilt as the usage card, then
        // the top items, then the news. For example, 2 top items and 10 news items give 12 rows,
        // or 13 rows with the card.
        if (offset == 0) {
            adapter.items.clear();
            addUsageCard();
            add(topList);
        }
        add(newsList);
        page = offset;
        // A null or empty page stops endless loading. A later refresh that brings items turns it
        // back on.
        hasMore = newsList != null && newsList.size() > 0;
        adapter.notifyDataSetChanged();
        showState();
        if (listener != null) {
            listener.onNewsLoaded(position, false);
        }
    }

    /**
     * Only ListBean entries become rows; other bean types are skipped.
     */
    private void add(List<NewsListBaseBean> beans) {
        if (beans == null) {
            return;
        }
        for (NewsListBaseBean bean : beans) {
            if (bean instanceof ListBean) {
                adapter.items.add(new FeedItem(FeedItem.TYPE_LIST, (ListBean) bean));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The first page heads its list with the usage-permission card while the app lacks usage access
     * and the card was not tapped, once in the interval (days) of news_feed_authority_guide.prop.
     */
    private void addUsageCard() {
        Activity activity = getActivity();
        // The card needs API 21 or higher. Example: with the default of 5 days, it waits 5 ×
        // 86,400,000 = 432,000,000 ms after its last show.
        if (!isFirstPage || activity == null || Build.VERSION.SDK_INT < 21 || NewsFeedAdapter.isGuideShown()
                || DisplayUtils.isUsagePermissionEnabled(activity)
                || System.currentTimeMillis() - UsageCardStore.getInstance(activity).lastShowTime
                < AuthorityGuideConfig.getInstance(activity).getInt("authority_show_time_interval", 5) * 24 * 60 * 60 * 1000) {
            return;
        }
        ListBean card = new ListBean();
        card.setTitle(activity.getString(R.string.news_usage_card_title));
        adapter.items.add(new FeedItem(FeedItem.TYPE_AUTHORITY, card));
    }

    private void removeLoadMore() {
        if (loadMoreItem != null) {
            // Looked up again because rows may have been added, or the list cleared, since the
            // card was added. If the card is gone, only the reference is dropped.
            int index = adapter.items.indexOf(loadMoreItem);
            if (index >= 0) {
                adapter.items.remove(index);
                adapter.notifyItemRemoved(index);
            }
            loadMoreItem = null;
        }
    }

    private void showState() {
        // Runs after every answer and every error. It ends the refresh spinner and hides the
        // placeholder, and the empty view follows the adapter's data size.
        refreshLayout.setRefreshing(false);
        placeholderView.setVisibility(View.GONE);
        emptyView.setVisibility(adapter.getDataSize() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String error) {
        if (adapter == null) {
            return;
        }
        if (waitingCache) {
            // No cached list: the network's answer is still to come.
            waitingCache = false;
            return;
        }
        // A network failure ends loading and removes the pending card. Rows already shown stay in
        // place.
        loading = false;
        removeLoadMore();
        showState();
    }

    @Override
    public void onWarning(String warning) {
        // A warning is handled exactly like an error.
        onError(warning);
    }

    /**
     * This page never uses channel lists or videos.
     */
    @Override
    public void onChannels(List<Catesbean> channelList, boolean isCached) {
    }

    @Override
    public void onVideos(List<NewsVideoBean> videos, int offset, int code) {
    }

    @Override
    public void onItemClick(String url, int categoryId) {
        Activity activity = getActivity();
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The browser activity is named explicitly, so the link opens in this app.
        Intent intent = new Intent(activity, SuperBrowserActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    @Override
    public void onAuthorityGuideClick() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
        // The animated guide shows over the settings list how to turn the app's switch on.
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        new PermissionGuide.Builder(activity.getApplicationContext())
                .setContent(activity.getString(R.string.permission_guide_usage_content, appName))
                .setButton(R.string.permission_guide_button)
                .show();
    }
}
