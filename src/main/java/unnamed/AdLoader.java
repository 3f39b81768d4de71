/*
 * Collects ads for one placement by walking loadTypes in order and asking a source for the number
 * of ads still missing: the native loader for type 1, the campaign loader for any other value.
 * Results come back through loaderCallback into handleLoadResult. There, the done flag keeps two
 * separate rounds: done=true gathers into mainLoaded and stores the results in campaignCache, and
 * done=false gathers into secondaryLoaded, hands the listener a copy, then saves. Each round
 * resets its index and loading flag when it ends. bindClickView later wires displayed views to
 * tracking, through AdClickManager for type-0 items and the native loader for type-1 items.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdLoader {
    public static final String TAG = AdLoader.class.getSimpleName();
    public AdListener2 listener;
    /**
     * The constructor gives this callback to campaignLoader. Successes and errors both go to
     * handleLoadResult, where the done flag picks the round they belong to.
     */
    private LoaderCallback loaderCallback = new LoaderCallback() {
        @Override // unnamed.LoaderCallback
        public final void onSuccess(List<ReferItemBase> items, boolean done) {
            // success=true, so a round that ends after a successful but empty result does not
            // raise onError.
            AdLoader.this.handleLoadResult(items, done, true, null);
        }

        @Override // unnamed.LoaderCallback
        public final void onStart() {
            if (AdLoader.this.listener != null) {
                AdLoader.this.listener.onStart();
            }
        }

        @Override // unnamed.LoaderCallback
        public final void onError(AdError2 error, boolean done) {
            // No items, and success=false: if this turns out to be the last result of a round that
            // collected nothing, this error reaches listener.onError.
            AdLoader.this.handleLoadResult(null, done, false, error);
        }

        @Override // unnamed.LoaderCallback
        public final void onRequestSent() {
            if (AdLoader.this.listener != null) {
                AdListener2 current = AdLoader.this.listener;
            }
        }

        @Override // unnamed.LoaderCallback
        public final void onRequestFinished() {
            if (AdLoader.this.listener != null) {
                AdListener2 current = AdLoader.this.listener;
            }
        }
    };
    /**
     * Ads gathered by the done=false round; emptied once the round ends and they have been
     * delivered and saved.
     */
    public List<ReferItemBase> secondaryLoaded = new ArrayList();
    public NativeAdLoader nativeLoader;
    public AdClickManager clickTracker;
    private Context context;
    private String placementId;
    /**
     * Set back to false when the done=true round finishes.
     */
    private volatile boolean mainLoading = false;
    public volatile boolean secondaryLoading = false;
    /**
     * Position in loadTypes of the next source the done=true round will try; reset to 0 when the
     * round ends.
     */
    private int mainIndex = 0;
    /**
     * Same as mainIndex, for the done=false round.
     */
    public int secondaryIndex = 0;
    private List<ReferItemBase> mainLoaded = new ArrayList();
    public CampaignStore campaignCache;
    public CampaignLoader campaignLoader;
    /**
     * Number of ads a round tries to reach before it stops asking sources; the constructor sets 1.
     */
    public int limit;
    /**
     * Ordered source codes; 1 selects nativeLoader and any other value campaignLoader. The
     * constructor shares this same list object with campaignCache.types.
     */
    public List<Integer> loadTypes = new ArrayList();

    // Tries the next source in loadTypes until enough ads are collected, then finishes the round.
    private void handleLoadResult(List<ReferItemBase> items, boolean done, boolean success, AdError2 error) {
        // done selects the round. The two rounds share only loadTypes and limit, so their lists,
        // indexes and flags never mix.
        if (done) {
            if (items != null) {
                this.mainLoaded.addAll(items);
            }
            // Example with limit 3 and loadTypes [2]: a first result of 1 ad leaves mainIndex 0,
            // so the campaign loader is asked for 2 more and mainIndex becomes 1. The next result
            // finds mainIndex equal to the list size and the round ends.
            if (this.mainIndex < this.loadTypes.size() && this.mainLoaded.size() < this.limit) {
                int type = this.loadTypes.get(this.mainIndex).intValue();
                this.mainIndex++;
                if (type == 1) {
                    final NativeAdLoader nativeAdLoader = this.nativeLoader;
                    int count = this.limit - this.mainLoaded.size();
                    // For native sources, count is only tested for zero; loadAd asks for a single
                    // ad whatever the count. If the network is down, checkNetwork reports the
                    // error to the native loader's listener and nothing is posted.
                    if (count != 0 && nativeAdLoader.checkNetwork(nativeAdLoader.contextRef.get(), true)) {
                        AdSdk.getInstance().post(new Runnable() {
                            @Override // java.lang.Runnable
                            public final void run() {
                                NativeAdLoader.loadAd(nativeAdLoader, true);
                            }
                        });
                    }
                } else {
                    CampaignLoader campaignLoader = this.campaignLoader;
                    int count = this.limit - this.mainLoaded.size();
                    try {
                        // refreshSettings may start a settings request when the cached placement
                        // settings are missing or expired.
                        campaignLoader.refreshSettings();
                        Context loaderContext = campaignLoader.contextRef.get();
                        // The context is held weakly; once it has been collected, no request is
                        // made and this branch produces no further callback.
                        if (loaderContext != null) {
                            campaignLoader.requestAds(loaderContext, true, count);
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                // The round is over; resetting the index makes the next round start again from the
                // first source.
                this.mainIndex = 0;
                if (this.mainLoaded != null && this.mainLoaded.size() > 0) {
                    if (this.listener != null) {
                    }
                } else if (!success && this.listener != null) {
                    this.listener.onError(error);
                }
                if (this.mainLoaded != null) {
                    CampaignStore campaignStore = this.campaignCache;
                    List<ReferItemBase> list = this.mainLoaded;
                    // Each collected item is filed under the store's lock. Type-1 items are
                    // appended to the in-memory list under key 1, and type-0 ReferItems are
                    // written through AdDao with the placement id. Items of other types are not
                    // kept. A failure while saving one item is swallowed, and the loop moves on.
                    synchronized (campaignStore) {
                        for (ReferItemBase ad : list) {
                            if (ad.type == 1) {
                                if (campaignStore.entries.get(1) == null) {
                                    campaignStore.entries.put(1, new ArrayList());
                                }
                                campaignStore.entries.get(1).add(ad);
                                continue;
                            }
                            if (ad.type == 0) {
                                try {
                                    if (campaignStore.contextRef != null && campaignStore.contextRef.get() != null) {
                                        AdDao adDao = AdDao.getInstance(AppContext.get(campaignStore.contextRef.get()));
                                        if (ad != null && (ad instanceof ReferItem)) {
                                            adDao.saveAd((ReferItem) ad, campaignStore.placementId);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    this.mainLoaded.clear();
                }
                this.mainLoading = false;
            }
        } else {
            if (items != null) {
                this.secondaryLoaded.addAll(items);
            }
            // This round uses loadAds on both loaders. For campaigns, loadAds also deletes the
            // placement's stored ads before requesting.
            if (this.secondaryIndex < this.loadTypes.size() && this.secondaryLoaded.size() < this.limit) {
                int type = this.loadTypes.get(this.secondaryIndex).intValue();
                this.secondaryIndex++;
                if (type == 1) {
                    this.nativeLoader.loadAds(this.limit - this.secondaryLoaded.size());
                } else {
                    this.campaignLoader.loadAds(this.limit - this.secondaryLoaded.size());
                }
            } else {
                this.secondaryIndex = 0;
                if (this.secondaryLoaded != null && this.secondaryLoaded.size() > 0) {
                    // The listener gets a copy, so clearing secondaryLoaded below does not empty
                    // the list it was handed.
                    List<ReferItemBase> result = new ArrayList<>();
                    result.addAll(this.secondaryLoaded);
                    if (this.listener != null) {
                        this.listener.onSuccess(result);
                    }
                } else if (!success && this.listener != null) {
                    this.listener.onError(error);
                }
                if (this.secondaryLoaded != null) {
                    // Saved before clearing, because saveAll reads the same list.
                    this.campaignCache.saveAll(this.secondaryLoaded);
                    this.secondaryLoaded.clear();
                }
                this.secondaryLoading = false;
            }
        }
    }

    /**
     * With limit 1 and loadTypes [2], a default loader uses only the campaign source and stops at
     * one ad.
     */
    public AdLoader(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        this.limit = 1;
        this.campaignLoader = new CampaignLoader(context, placementId);
        this.campaignLoader.callback = this.loaderCallback;
        this.campaignCache = new CampaignStore(this.context);
        this.loadTypes.add(2);
        this.campaignCache.types = this.loadTypes;
        this.campaignCache.placementId = this.placementId;
    }

    /**
     * Does nothing unless AdSdk.isReady(). The outer catch drops any exception, so a failed
     * binding leaves the views as they were without reporting anything.
     */
    public final void bindClickView(ReferItemBase referItemBase, View mainView, List<View> views) {
        try {
            if (AdSdk.isReady()) {
                if (referItemBase.type == 0) {
                    // The click manager is created on first use and then reused. Its reporter is
                    // refreshed on every call, so clicks go to the current listener.
                    if (this.clickTracker == null) {
                        this.clickTracker = new AdClickManager(this.placementId, this.context);
                    }
                    AdClickManager adClickManager = this.clickTracker;
                    adClickManager.reporter = this.listener;
                    if (adClickManager.clickDispatcher != null) {
                        adClickManager.clickDispatcher.listener = adClickManager.reporter;
                    }
                    if (referItemBase != null && mainView != null) {
                        try {
                            ReferItem referItem = (ReferItem) referItemBase;
                            ImpressionTarget target = new ImpressionCallback(adClickManager, referItem);
                            if (adClickManager.impressionTracker == null) {
                                adClickManager.impressionTracker = new ImpressionTracker(adClickManager.contextRef.get());
                            }
                            ImpressionTracker tracker = adClickManager.impressionTracker;
                            // Tracking a view replaces whatever target it had before. A target
                            // that has already recorded its impression is not tracked again.
                            if (tracker.trackedViews.get(mainView) != target) {
                                tracker.removeView(mainView);
                                if (!target.isRecorded()) {
                                    tracker.trackedViews.put(mainView, target);
                                    VisibilityChecker checker = tracker.visibilityChecker;
                                    int percent = target.getVisiblePercent();
                                    Integer minVisiblePx = target.getMinVisiblePx();
                                    try {
                                        checker.attach(mainView.getContext(), mainView);
                                        VisibilityChecker.TrackedView entry = checker.entries.get(mainView);
                                        // Only a view new to the checker schedules a check; for a
                                        // known view, the existing entry is just updated.
                                        if (entry == null) {
                                            entry = new VisibilityChecker.TrackedView();
                                            checker.entries.put(mainView, entry);
                                            checker.scheduleCheck();
                                        }
                                        int minPercent = Math.min(percent, percent);
                                        entry.view = mainView;
                                        entry.percent = percent;
                                        entry.minPercent = minPercent;
                                        // addedAt stamps the order of additions, and the pruning
                                        // below relies on it.
                                        entry.addedAt = checker.addCount;
                                        entry.minVisiblePx = minVisiblePx;
                                        checker.addCount += 1L;
                                        // Every 50 additions, drop views added more than 50 additions ago.
                                        if (checker.addCount % 50L == 0L) {
                                            // Example: when addCount reaches 100 the threshold is
                                            // 50, and entries stamped below 50 are removed. Stale
                                            // views are collected first and removed afterwards, so
                                            // the map is not changed while it is being iterated.
                                            long threshold = checker.addCount - 50L;
                                            for (Map.Entry<View, VisibilityChecker.TrackedView> mapEntry : checker.entries.entrySet()) {
                                                if (mapEntry.getValue().addedAt < threshold) {
                                                    checker.staleViews.add(mapEntry.getKey());
                                                }
                                            }
                                            for (View view : checker.staleViews) {
                                                checker.removeView(view);
                                            }
                                            checker.staleViews.clear();
                                        }
                                    } catch (Throwable e) {
                                    }
                                }
                            }
                            // Click listeners go on the given views, or on mainView when views is
                            // null. Only weak references are kept, so the binding does not keep
                            // views alive. The binding is stored under the item id, replacing any
                            // earlier binding for that id.
                            ClickBinding binding = new ClickBinding();
                            List<WeakReference<View>> clickViews = new ArrayList<>();
                            View.OnClickListener clickListener = new AdClickListener(adClickManager, referItemBase);
                            if (views != null) {
                                for (View view : views) {
                                    view.setOnClickListener(clickListener);
                                    clickViews.add(new WeakReference<>(view));
                                }
                            } else {
                                mainView.setOnClickListener(clickListener);
                                clickViews.add(new WeakReference<>(mainView));
                            }
                            binding.mainView = new WeakReference<>(mainView);
                            binding.clickViews = clickViews;
                            adClickManager.bindings.put(String.valueOf(referItemBase.id), binding);
                        } catch (Exception e) {
                        }
                    }
                }
                // Type-1 items are registered through the native loader instead.
                if (referItemBase.type == 1) {
                    this.nativeLoader.registerView(referItemBase, mainView, views);
                }
            }
        } catch (Exception e) {
        }
    }
}
