/*
 * Tab-list page that loads one ad through AdLoader2 and places it among the tabs. In portrait
 * only, updateEmptyState clears the adapter's ad, builds a loader request from AdConfig values and
 * starts it. When the ad is ready, onAdReady either points the adapter at the slot after the
 * current position or, if the list is scrolling, sets pendingScroll. adCallback supplies and
 * stores request times and can insert a null placeholder into tabs, and onTabsReset cancels the
 * in-flight request.
 */
package unnamed;

import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class TabAdFragment extends TabListFragment {
    private AdLoader2 adLoader;

    private AdCallback adCallback = new AdCallback() {
        @Override
        public final long getAdRequestInterval() {
            return AdConfig.getInstance(activity).getRequestInterval();
        }

        @Override
        public final long getLastRequestAdTime() {
            return ThemeConfig.getInstance().lastRequestAdTime;
        }

        @Override
        public final void setCurrentRequestAdTime(long time) {
            ThemeConfig config = ThemeConfig.getInstance();
            config.lastRequestAdTime = time;
            PrefUtils.putLong(config.context, "last_request_tab_mgr_ad", time);
        }

        @Override
        public final void insertAdPlaceholder() {
            // A null entry in tabs marks the ad slot. A list that already holds one, a missing or
            // expired ad, or a missing tab list all leave tabs unchanged, so this path adds at
            // most one placeholder.
            if (currentTab == null || currentTab.isExpired() || tabs == null || tabs.contains(null)) {
                return;
            }
            pendingScroll = false;
            int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            // Falls back to the screen's current position when no item is fully visible. For
            // example, with position 2 fully visible, the placeholder goes in at 3.
            int curIndex = firstVisiblePosition == RecyclerView.NO_POSITION ? tabScreen.getCurrentPosition() : firstVisiblePosition;
            int insertAt = curIndex + 1;
            tabs.add(insertAt, null);
            adapter.notifyDataSetChanged();
            tabScreen.updateIndicator(curIndex, tabs.size());
        }
    };

    private AdLoader2.AdLoadListener adLoadListener = new AdLoader2.AdLoadListener() {
        @Override
        public final void onAdStarted() {
        }

        @Override
        public final void onAdReady(TabPreview tab) {
            // Ignores the ad once the tab screen is leaving. updateEmptyState clears that flag
            // before each load.
            if (tabScreen.leaving) {
                return;
            }
            currentTab = tab;
            if (tabScreen.getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false;
                    int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // On incognito screens the ad goes after the last tab. Elsewhere it goes after
                    // the first fully visible tab, or after the current position if none is fully
                    // visible. For example, 4 incognito tabs give curIndex 3 and slot 4, which
                    // equals tabs.size() and is accepted.
                    int curIndex = tabScreen.incognito ? tabs.size() - 1 : firstVisiblePosition;
                    if (!tabScreen.incognito && curIndex == RecyclerView.NO_POSITION) {
                        curIndex = tabScreen.getCurrentPosition();
                    }
                    int insertAt = curIndex + 1;
                    if (insertAt <= tabs.size()) {
                        pendingInsertPos = curIndex + 1;
                        // Unlike insertAdPlaceholder, this leaves tabs unchanged and only tells
                        // the adapter where the ad goes.
                        adapter.setAdPosition(pendingInsertPos);
                        if (tabScreen.incognito) {
                            recyclerView.scrollToPosition(tabs.size() - 1);
                        } else {
                            tabScreen.updateIndicator(layoutManager.findFirstCompletelyVisibleItemPosition(), tabs.size());
                        }
                    }
                } else {
                    pendingScroll = true;
                }
            }
        }

        @Override
        public final void onAdFailed() {
        }

        @Override
        public final void onAdClosed() {
        }
    };

    @Override
    public final boolean isIncognito() {
        return false;
    }

    @Override
    public final List<OnUrlClick> getTabs() {
        // With no controller, a new empty list is returned, so isEmpty reports true.
        return tabController == null ? new ArrayList<OnUrlClick>() : tabController.tabs;
    }

    @Override
    public final boolean isEmpty() {
        return getTabs().size() == 0;
    }

    @Override
    public final void updateLineIndicator() {
        if (viewCreated) {
            tabScreen.updateIndicator(layoutManager.findFirstCompletelyVisibleItemPosition(), tabs.size());
        }
    }

    @Override
    public final void updateEmptyState() {
        pendingInsertPos = -1;
        adapter.resetAd();
        if (tabScreen.getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
            // 开启loader2 加载广告
            AdConfig enableConfig = AdConfig.getInstance(activity);
            // Each setting has a default: enabled 1, best wait 5 seconds, timeout 20 seconds, an
            // empty expire strategy and fb check 1. Enable and fb check count as on only when the
            // value is exactly 1.
            boolean adEnabled = enableConfig.getInt(enableConfig.properties, "tabmanager.ad.enable", "0H9Pga4", 1) == 1;
            AdConfig strategyConfig = AdConfig.getInstance(activity);
            String adStrategy = strategyConfig.getStringWithAltKey(strategyConfig.properties, "tabmanager.ad.strategy", "aG80zrT", "rGFiSAo",
                    AdStrategyDefaults.getDefaults(strategyConfig.mContext).get("tabmanager.ad.strategy"));
            AdLoader2.AdLoaderBuilder builder = new AdLoader2.AdLoaderBuilder("WeBro-TabMgr-S-0002", adEnabled, adStrategy);
            AdConfig waitConfig = AdConfig.getInstance(activity);
            builder.bestWaitSec = waitConfig.getLong(waitConfig.properties, "tabmanager.ad.best.wait.sec", "9GaQYMV", 5L);
            builder.requestInterval = AdConfig.getInstance(activity).getRequestInterval();
            AdConfig timeoutConfig = AdConfig.getInstance(activity);
            builder.timeoutSec = timeoutConfig.getLong(timeoutConfig.properties, "tabmanager.ad.time.out.sec", "4PwbZq", 20L);
            builder.cacheEnabled = AdConfig.getInstance(activity).isCacheEnabled();
            AdConfig expireConfig = AdConfig.getInstance(activity);
            builder.expireTimeStrategy = expireConfig.getString(expireConfig.properties, "ad.expire.time.strategy", "gPQLOoQ", "");
            AdConfig fbCheckConfig = AdConfig.getInstance(activity);
            builder.fbCheckEnabled = fbCheckConfig.getInt(fbCheckConfig.properties, "tabmanager.ad.fb.check", "DHyEIY2", 1) == 1;
            // The loader is created once and reused for later loads, keeping the same callback.
            if (adLoader == null) {
                adLoader = new AdLoader2(activity);
                adLoader.adCallback = adCallback;
            }
            tabScreen.setLeaving(false);
            adLoader.load(builder, false, adLoadListener);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Drops the ready ad so that insertAdPlaceholder does nothing until a new one arrives.
        currentTab = null;
    }

    @Override
    public final void onTabsReset() {
        if (this.adLoader != null) {
            AdLoader2 loader = this.adLoader;
            if (loader.currentRequest != null) {
                // Cancels the in-flight request and clears its listener. adLoader itself is kept
                // for the next load.
                loader.currentRequest.cancel();
                loader.currentRequest.setListener(null);
            }
        }
    }
}
