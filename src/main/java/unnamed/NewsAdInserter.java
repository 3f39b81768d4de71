/*
 * Places loaded ads into a RecyclerView news feed. A scroll listener watches downward scrolling
 * and, while pendingAd is empty, calls adSlotListener.onAdSlotReached when the row just below the
 * last visible one lands on a slot position. insertAd puts pendingAd into the adapter, either when
 * called directly or when scrolling stops with insertOnIdle set. Slot spacing comes from the
 * static adInterval and defaultPosition read by doCheckConfig; after the first insertion, slots
 * are counted from lastAdPosition. buildAdConfig builds the request settings from the same
 * preferences.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

/**
 * Inserts loaded ads into the news list at configured intervals.
 */
public final class NewsAdInserter {
    /**
     * Static, so it is shared by every instance, and each constructor overwrites it through
     * doCheckConfig.
     */
    private static int adInterval = 6;
    /**
     * lastAdPosition is -1 until an ad is inserted. insertPosition goes back to 0 after each
     * insertion.
     */
    private int insertPosition, lastAdPosition;
    public boolean insertOnIdle;
    
    private Context context;
    public RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private NewsFeedAdapter adapter;

    private boolean adInserted, scrolled;
    /**
     * Holds the last bottom position checked, so repeated scroll events at the same position do
     * not fire onAdSlotReached again.
     */
    private int lastScrollPosition;
    /**
     * Stays true until the first insertion. It picks whether slots start at defaultPosition or one
     * interval after lastAdPosition.
     */
    private boolean useDefaultPosition;

    public TabPreview pendingAd;

    public AdSlotListener adSlotListener;

    public NewsAdInserter(Context context, RecyclerView recyclerView) {
        insertPosition = 0;
        lastAdPosition = -1;
        insertOnIdle = false;
        adInserted = false;
        scrolled = false;
        lastScrollPosition = -1;
        useDefaultPosition = true;
        this.context = context;
        this.recyclerView = recyclerView;

        doCheckConfig();

        // The view must already have a LinearLayoutManager and a NewsFeedAdapter attached; both
        // are cast and read only once here.
        layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();

        adapter = (NewsFeedAdapter) this.recyclerView.getAdapter();

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (pendingAd != null && insertOnIdle) {
                        insertAd();
                    }
                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolling can reach a new slot.
                if (dy > 0) {
                    scrolled = true;
                    // The index just below the last visible row, where an ad would be placed.
                    int last = layoutManager.findLastVisibleItemPosition() + 1;
                    if (lastScrollPosition != last && last >= lastAdPosition) {
                        lastScrollPosition = last;
                        if (pendingAd == null) {
                            if (useDefaultPosition) {
                                int start = defaultPosition;
                                int[] positions = null;
                                // For example, with start = 2, adInterval = 7 and 30 items, len =
                                // 28 / 7 + 1 = 5, giving slots 2, 9, 16, 23 and 30.
                                int len = (adapter.getDataSize() - start) / adInterval + 1;
                                if (len > 0) {
                                    positions = new int[len];
                                    for (int i = 0; i < len;i ++) {
                                        positions[i] = start + i * adInterval;
                                    }
                                }

                                if(positions != null) {
                                    for (int i =0; i < positions.length; i ++) {
                                        if (layoutManager.findLastVisibleItemPosition() + 1 == positions[i]) {
                                            if (adSlotListener != null) {
                                                adSlotListener.onAdSlotReached();
                                            }
                                        }
                                    }
                                }
                            } else {
                                // After an ad has been inserted, the first slot is one interval
                                // past it. With lastAdPosition 9 and adInterval 7, slots start at
                                // 16.
                                int start = lastAdPosition + adInterval;
                                int[] positions = null;
                                int len = (adapter.getDataSize() - start) / adInterval + 1;
                                if (len > 0) {
                                    positions = new int[len];
                                    for (int i = 0; i < len;i ++) {
                                        positions[i] = start + i * adInterval;
                                    }
                                }

                                if(positions != null) {
                                    for (int i =0; i < positions.length; i ++) {
                                        if (layoutManager.findLastVisibleItemPosition() + 1 == positions[i]) {
                                            if (adSlotListener != null) {
                                                adSlotListener.onAdSlotReached();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Static like adInterval and overwritten by each constructor.
     */
    public static int defaultPosition = 2;

    private void doCheckConfig() {
        // Values below 5 are raised to 5, and adInterval is one more. For example, the default 6
        // gives 7, and a stored 3 gives 6.
        int interval = NewsAdPrefs.getInstance(context).getInt("main.news.ad.between.ad", 6);
        if (interval < 5) {
            interval = 5;
        }
        adInterval = interval + 1;

        int pos = NewsAdPrefs.getInstance(context).getInt("main.news.ad.default.position", 2);
        // A stored position is lowered by one, and anything that ends up 0 or less becomes 2. For
        // example, 3 gives 2, while 1, 0 or -4 all give 2.
        pos =  (pos > 0) ? pos - 1 : pos;
        if (pos <= 0)
            pos = 2;
        defaultPosition = pos;
    }

    /**
     * Insert ad item from {@link #pendingAd} into recyclerview
     */
    public final void insertAd() {
        // Never closer than one interval after the last ad, but never above the visible rows
        // either. With lastAdPosition 9, adInterval 7 and the last visible index 12, fake is 13
        // and pos is 16, so 16 is chosen.
        if (adInserted && lastAdPosition != -1) {
            int pos = lastAdPosition + adInterval;
            int fake = layoutManager.findLastVisibleItemPosition() + 1;
            insertPosition = fake < pos  ?  pos : fake;
        } else if (scrolled) {
            insertPosition = layoutManager.findLastVisibleItemPosition() + 1;
        } else {
            insertPosition = defaultPosition;
        }

        // Out of range, the ad stays in pendingAd and state is unchanged, so a later idle or
        // direct call can try again.
        if (insertPosition > 0 && insertPosition < adapter.getDataSize()) {
            FeedItem item = new FeedItem(3, null);
            item.tabPreview = pendingAd;
            adapter.items.add(insertPosition, item);
            adapter.notifyItemInserted(insertPosition);
            pendingAd = null;
            adInserted = true;
            useDefaultPosition = false;
            lastAdPosition = insertPosition;
            insertPosition = 0;
        }
    }

    public final static AdLoader2.AdConfig buildAdConfig(Context context) {
        // A negative value falls back to 5000. Without the fallback, a negative wait would be
        // passed straight into the request options.
        long bestWaitMillis = NewsAdPrefs.getInstance(context).getMillis("main.news.ad.best.wait.sec", 5l);
        bestWaitMillis = bestWaitMillis < 0 ? 5000l : bestWaitMillis;
        boolean useRequestType = NewsAdPrefs.getInstance(context).getInt("main.news.ad.request.type",0) == 1;
        long timeoutMillis = NewsAdPrefs.getInstance(context).getMillis("main.news.ad.time.out.sec", 20l);
        timeoutMillis = timeoutMillis < 0 ? 20000l : timeoutMillis;
        boolean fbCheck = NewsAdPrefs.getInstance(context).getInt("main.news.ad.fb.check", 1) == 1;
        int enable = NewsAdPrefs.getInstance(context).getInt( "main.news.ad.enable", 1);
                // Any value other than 0 or 1 counts as 1, so only an explicit 0 disables the ad.
                enable = enable < 0 || enable > 1 ? 1 : enable;
        boolean enabled = enable == 1;
        String strategy = "an:YOUR_FB_PLACEMENT_ID,ab:YOUR_ADMOB_AD_UNIT_ID";
        // The built-in strategy is used only when the configuration supplies none.
        strategy = NewUserHelper.getConfigValue(NewsAdPrefs.getInstance(context), "main.news.ad.strategy", strategy);
        String expireStrategy = NewsAdPrefs.getInstance(context).get("ad.expire.time.strategy");
                expireStrategy = !TextUtils.isEmpty(expireStrategy) ? expireStrategy : "";

        AdLoader2.AdConfig conf = new AdLoader2.AdConfig("WeBro-News-List-0007", enabled, strategy);
        conf.bestWaitMillis = bestWaitMillis;
        conf.useRequestType = useRequestType;
        conf.timeoutMillis = timeoutMillis;
        conf.fbCheck = fbCheck;
        conf.expireStrategy = expireStrategy;
        return conf;
    }

    /**
     * Moves the recorded ad index by offset so the next slot, lastAdPosition + adInterval, follows
     * the shifted rows. For example, 9 with offset 3 gives 12.
     */
    public final void shiftLastAdPosition(int offset) {
        lastAdPosition += offset;
    }
}
