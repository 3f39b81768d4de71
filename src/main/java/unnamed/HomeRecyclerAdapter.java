/*
 * Feeds a home-page RecyclerView from a fixed set of pre-built views: weather, a blank spacer
 * under the search bar, hot sites, an optional most-visited block, one ad card and the news
 * center. Each view has a HomeItem whose view type selects its holder. refreshItems rebuilds the
 * ordered list and sums the measured heights. Once the hot-site view has reported a height, it
 * passes that total, minus the search bar offset, to the HeightListeners. Ad style and position
 * come from remote config, read once in the constructor. The big-ad holder is tracked on attach
 * and detach to reveal pending ad pages.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selvivo.browser.R;
import com.selvivo.browser.ad.HomeBigAdView;
import com.selvivo.browser.ad.HomeBigPageAdView;
import com.selvivo.browser.ad.HomeNarrowAdView;
import com.selvivo.browser.homepage.HomeHotSiteView;
import com.selvivo.browser.homepage.HomeMostVisitView;
import com.selvivo.browser.weather.WeatherView;

import java.util.ArrayList;
import java.util.List;

public final class HomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        HomeHotSiteView.HotSiteInitListener {

    private HomeItem bigAdItem;
    public HomeBigAdView bigAdView;
    public ActionController newsCenterHelper;
    public int newsCenterHeight;
    public boolean isNewsCenterVisible;
    private HomeItem blankItem;
    private Context context;

    public HomeHotSiteView hotSiteView;
    public HomeMostVisitView mostVisitView;
    private HomeItem mostVisitItem;
    public HomeNarrowAdView narrowAdView;
    private HomeItem narrowAdItem;
    public HomeNewsCenterView newsCenterView;
    private HomeItem newsCenterItem;
    private HomeItem hotSiteItem;
    private HomeItem weatherItem;
    public WeatherView weatherView;
    /**
     * Height of the large search bar plus the news-center title. It is subtracted from the summed
     * item height before listeners hear it.
     */
    private final int searchBarOffset;
    public View emptySearchBar;
    private int adPosition;
    private int adStyle;
    /**
     * allItems is the adapter's data. Items are inserted at the index of their slot in
     * visibleItems, and only most-visited is ever removed. visibleItems is rebuilt from scratch on
     * each refresh and serves only to fix those insertion indices.
     */
    private List<HomeItem> allItems = new ArrayList<>();
    private List<HomeItem> visibleItems = new ArrayList<>();
    public boolean isPageVisible = false;
    public List<HeightListener> heightListeners = new ArrayList<>();
    /**
     * totalHeight is recomputed on each refresh. extraHeight holds the last non-zero hot-site
     * height, and hasExtraHeight holds back height reports until one arrives.
     */
    private int totalHeight = 0;
    private int extraHeight = 0;
    private boolean hasExtraHeight = false;
    public long lastUpdateTime = 0;

    public HomeRecyclerAdapter(Context context) {
        // View types 1, 2, 3, 4 and 20, plus 15 or 16 by ad style, tie each item to its holder in
        // onCreateViewHolder.
        this.weatherItem = new HomeItem(1);
        this.blankItem = new HomeItem(2);
        this.hotSiteItem = new HomeItem(3);
        this.mostVisitItem = new HomeItem(4);
        this.newsCenterItem = new HomeItem(20);
        this.context = context;
        this.searchBarOffset = this.context.getResources().getDimensionPixelSize(
                R.dimen.home_search_bar_height_large)
                + this.context
                .getResources()
                .getDimensionPixelSize(R.dimen.news_center_title_height);
        weatherView = new WeatherView(this.context);
        hotSiteView = new HomeHotSiteView(this.context);
        hotSiteView.setHotSiteInitListener(this);
        mostVisitView = new HomeMostVisitView(this.context);
        emptySearchBar = new View(this.context);
        emptySearchBar.setBackgroundColor(0x00000000);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                this.context.getResources().getDimensionPixelSize(R.dimen.home_empty_search_bar_height));
        emptySearchBar.setLayoutParams(params);
        // adPosition (default 0) puts the ad before the hot sites for any value but 1, and after
        // them for 1. adStyle (default 1) builds the big card when it is 1 and the narrow strip
        // otherwise. Only one ad item and view pair is therefore non-null.
        adPosition = RemoteConfig.getInstance(this.context).getInt(
                "home.app.ad.pos", "7iq6ZK", 0);
        adStyle = RemoteConfig.getInstance(this.context).getInt(
                "home.app.ad.style", "jP3ms8Q", 1);
        newsCenterView = new HomeNewsCenterView(this.context);
        newsCenterView.setHomeRecycleViewAdapter(this);
        if (adStyle == 1) {
            bigAdItem = new HomeItem(15);
            bigAdView = new HomeBigAdView(this.context);
        } else {
            narrowAdItem = new HomeItem(16);
            narrowAdView = new HomeNarrowAdView(this.context);
        }
        // The first refresh hides most-visited. Later refreshes from onHotSiteHeightChanged pass
        // whether visited sites exist.
        refreshItems(false);
    }

    /**
     * Walks the slots in display order: weather, blank, the ad if adPosition is not 1, hot sites,
     * the ad if it is 1, most-visited when both the theme and the argument allow, then news
     * center. Each slot goes onto visibleItems, and into allItems at the same index if it is
     * absent. Only an insert or a removal sets isAdded and triggers a full notifyDataSetChanged.
     * Measured heights stay zero until the views are laid out, and the hot-site slot adds
     * extraHeight rather than its own measure.
     */
    public final void refreshItems(boolean isMostVisitShow) {
        boolean isAdded = false;
        if (visibleItems == null || allItems == null) {
            return;
        }
        visibleItems.clear();
        totalHeight = 0;
        if (!allItems.contains(weatherItem)) {
            allItems.add(visibleItems.size(), weatherItem);
            isAdded = true;
        }
        totalHeight += weatherView.getMeasuredHeight();
        visibleItems.add(weatherItem);

        if (!allItems.contains(blankItem)) {
            allItems.add(visibleItems.size(), blankItem);
            isAdded = true;
        }
        totalHeight += emptySearchBar.getMeasuredHeight();
        visibleItems.add(blankItem);

        if (adPosition != 1) {
            isAdded = addAdItem(isAdded);
        }

        if (!allItems.contains(hotSiteItem)) {
            allItems.add(visibleItems.size(), hotSiteItem);
            isAdded = true;
        }
        totalHeight += extraHeight;
        visibleItems.add(hotSiteItem);

        if (adPosition == 1) {
            isAdded = addAdItem(isAdded);
        }

        if (ThemeConfig.getInstance().showMostVisited && isMostVisitShow) {
            if (!allItems.contains(mostVisitItem)) {
                allItems.add(visibleItems.size(), mostVisitItem);
                isAdded = true;
            }
            totalHeight += mostVisitView.getMeasuredHeight();
            visibleItems.add(mostVisitItem);
        } else {
            // Removing most-visited shifts the later positions, which the full data-set
            // notification below covers.
            if (allItems.contains(mostVisitItem)) {
                allItems.remove(mostVisitItem);
                isAdded = true;
            }
        }

        if (!allItems.contains(newsCenterItem)) {
            allItems.add(visibleItems.size(), newsCenterItem);
            isAdded = true;
        }
        // The news center adds no height, so the reported total leaves it out.
        visibleItems.add(newsCenterItem);


        if (isAdded) {
            notifyDataSetChanged();
        }
        // Example: weather 300, blank 150, big ad 400, hot sites 500 and offset 200 send
        // 300+150+400+500-200 = 1150. Nothing is sent until a hot-site height has arrived and the
        // sum is non-zero.
        if (heightListeners != null && hasExtraHeight && totalHeight != 0) {
            for (HomeRecyclerAdapter.HeightListener heightListener : heightListeners) {
                heightListener.onHeightChanged(totalHeight - searchBarOffset);
            }
        }
    }

    /**
     * Has the ad card the style built (the normal card or the narrow strip) ask for its ad; the
     * list is redrawn through refreshCallback when one shows.
     */
    public final void loadAd() {
        if (bigAdView != null && bigAdView.normalAdView != null) {
            bigAdView.normalAdView.loadAd(refreshCallback);
        }
        if (narrowAdView != null) {
            narrowAdView.loadAd(refreshCallback);
        }
    }

    /**
     * Each case wraps the single shared view for its type, and the contains checks in refreshItems
     * keep each item in the list once. A type whose view was not built, or an unknown type, yields
     * a null holder.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 20:
                if (newsCenterView != null) {
                    holder = new NewsCenterViewHolder(newsCenterView);
                }
                break;
            case 1:
                holder = new WeatherViewHolder(weatherView);
                break;
            case 3:
                holder = new HotSiteViewHolder(hotSiteView);
                break;
            case 4:
                holder = new MostVisitViewHolder(mostVisitView);
                break;
            case 16:
                if (narrowAdView != null) {
                    holder = new NarrowAdViewHolder(narrowAdView);
                }
                break;
            case 15:
                if (bigAdView != null) {
                    holder = new BigAdViewHolder(bigAdView);
                }
                break;
            case 2:
                holder = new BlankViewHolder(emptySearchBar);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Nothing to bind, because each holder already owns its fully built view.
     */
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Sizes the news center to fill the screen below the search bar and title. It also subtracts
     * the status bar unless the app is full screen, and the bottom menu bar. Example: screen 1920,
     * title 100, search bar 150, status bar 60 and menu 120 give 1920 - 250 - 60 - 120 = 1490.
     * This does nothing unless newsCenterHelper is set and reports the news center enabled.
     */
    public final void updateNewsCenterHeight() {
        if (newsCenterView != null && newsCenterHelper != null) {
            boolean isNews = newsCenterHelper.isNewsCenterEnabled();
            if (isNews) {
                int screenHeight = DisplayUtils.getScreenHeight(context);
                float searchBarHeight = context.getResources().getDimension(R.dimen.home_search_bar_height_large);
                int newsCenterShowHeight = (int) (screenHeight
                        - (context.getResources().getDimension(R.dimen.news_center_title_height) + searchBarHeight)
                        - (!ThemeConfig.getInstance().isFullScreen ? DisplayUtils.getStatusBarHeight(context) : 0)
                        - context.getResources().getDimension(R.dimen.bottom_menu_bar_height));
                newsCenterHeight = newsCenterShowHeight;
                ViewGroup.LayoutParams params = newsCenterView.getNewsCenterLayoutParams();
                params.height = newsCenterHeight;
                newsCenterView.setNewsCenterLayoutParams(params);
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // An out-of-range position or a null item reports type 0, for which onCreateViewHolder
        // builds no holder.
        return (allItems != null && position < allItems.size() && allItems.get(position) != null) ? allItems.get(position).viewType : 0;
    }

    public interface RefreshCallback {
        public void onChanged();
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        if (allItems != null) {
            count = allItems.size();
        }
        return count;
    }

    @Override
    public final void onHotSiteHeightChanged(int height) {
        if (height != 0) {
            hasExtraHeight = true;
            extraHeight = height;
        }
        refreshItems(hotSiteView != null ? mostVisitView.hasVisitedSites() : false);
    }

    public interface HeightListener {
        public void onHeightChanged(int totalHeight);
    }

    /**
     * Places the ad slot that matches adStyle at the current end of visibleItems and adds its
     * measured height. The isAdded flag is passed through and set true only when allItems gains
     * the item.
     */
    private boolean addAdItem(boolean isAdded) {
        if (adStyle == 1 && bigAdItem != null) {
            if (!allItems.contains(bigAdItem)) {
                allItems.add(visibleItems.size(), bigAdItem);
                isAdded = true;
            }
            visibleItems.add(bigAdItem);
            totalHeight += bigAdView.getMeasuredHeight();
        } else if (adStyle != 1 && narrowAdItem != null) {
            if (!allItems.contains(narrowAdItem)) {
                allItems.add(visibleItems.size(), narrowAdItem);
                isAdded = true;
            }
            visibleItems.add(narrowAdItem);
            totalHeight += narrowAdView.getMeasuredHeight();
        }
        return isAdded;
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder != null && holder instanceof BigAdViewHolder) {
            BigAdViewHolder adHolder = (BigAdViewHolder) holder;
            if (adHolder.adView != null) {
                HomeBigAdView adView = adHolder.adView;
                if (adView.pageAdView != null) {
                    HomeBigPageAdView pageAdView = adView.pageAdView;
                    pageAdView.adReady = true;
                    // Show a pending ad page once the view is back on screen
                    if (pageAdView.gameAdLoader != null && pageAdView.gameAdPending && pageAdView.nativeAdLoaded) {
                        if (!pageAdView.pageViews.contains(pageAdView.gameAdLoader)
                                && pageAdView.gameAdLoader.getNativeAd() != null) {
                            pageAdView.pageViews.add(pageAdView.gameAdLoader);
                            pageAdView.pagerAdapter.views = pageAdView.pageViews;
                            pageAdView.pagerAdapter.notifyDataSetChanged();
                            pageAdView.gameAdLoader.setVisibility(View.VISIBLE);
                            pageAdView.viewPager.postDelayed(new HomeBigPageAdView.LastPageScroller(pageAdView), 600L);
                            pageAdView.gameAdPending = false;
                            pageAdView.nativeAdLoaded = false;
                        }
                    } else if (pageAdView.bookingAdLoader != null && pageAdView.gameAdPending
                            && pageAdView.bookingAdLoader.getNativeAd() != null) {
                        pageAdView.pageViews.add(pageAdView.bookingAdLoader);
                        pageAdView.pagerAdapter.views = pageAdView.pageViews;
                        pageAdView.pagerAdapter.notifyDataSetChanged();
                        pageAdView.bookingAdLoader.setVisibility(View.VISIBLE);
                        pageAdView.viewPager.postDelayed(new HomeBigPageAdView.LastPageScroller(pageAdView), 600L);
                        pageAdView.gameAdPending = false;
                    }
                }
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder != null && holder instanceof BigAdViewHolder) {
            BigAdViewHolder adHolder = (BigAdViewHolder) holder;
            if (adHolder.adView != null) {
                HomeBigAdView adView = adHolder.adView;
                if (adView.pageAdView != null) {
                    adView.pageAdView.adReady = false;
                }
            }
        }
    }

    /**
     * Notifies position 0 only, and only while isPageVisible is set. Exceptions from
     * notifyItemChanged are ignored.
     */
    public RefreshCallback refreshCallback = new RefreshCallback() {

        @Override
        public final void onChanged() {
            if (HomeRecyclerAdapter.this.isPageVisible) {
                try {
                    notifyItemChanged(0);
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * These holders only wrap the shared views; the view type alone tells them apart.
     */
    static final class NewsCenterViewHolder extends RecyclerView.ViewHolder {
        public NewsCenterViewHolder(View itemView) {
            super(itemView);
        }
    }

    static final class WeatherViewHolder extends RecyclerView.ViewHolder {
        public WeatherViewHolder(View itemView) {
            super(itemView);
        }
    }

    static final class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    static final class HotSiteViewHolder extends RecyclerView.ViewHolder {
        public HotSiteViewHolder(View itemView) {
            super(itemView);
        }
    }

    static final class MostVisitViewHolder extends RecyclerView.ViewHolder {
        public MostVisitViewHolder(View itemView) {
            super(itemView);
        }
    }

    static final class NarrowAdViewHolder extends RecyclerView.ViewHolder {
        public NarrowAdViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the view typed as HomeBigAdView so the attach and detach handlers can reach its page
     * ad. itemView must therefore be a HomeBigAdView.
     */
    static final class BigAdViewHolder extends AdViewHolder {
        HomeBigAdView adView;

        public BigAdViewHolder(View itemView) {
            super(itemView);
            adView = (HomeBigAdView) itemView;
        }
    }
}
