package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One ad page of the home page pager: type 1 the game page's ad, type 2 the booking page's ad. It
 * loads its native ad when created and tells the pager through Callback; it stays out of the pager
 * while no ad has come.
 */
public class PageAdView extends FrameLayout {

    public interface Callback {
        void onGameAdLoaded();

        void onBookingAdLoaded();

        void onAdRequested();

        void onBookingViewReady();
    }

    public final int type;
    public final Callback callback;
    private final AdLoader2 adLoader;
    private TabPreview nativeAd;

    public PageAdView(Context context, int type, Callback callback) {
        super(context);
        this.type = type;
        this.callback = callback;
        setVisibility(View.GONE);
        adLoader = new AdLoader2(context);
        PrefsManager prefs = PrefsManager.getInstance(context);
        AdLoader2.AdLoaderBuilder builder = new AdLoader2.AdLoaderBuilder(
                prefs.get("home_main_page_ad_placement_" + type, "WeBro-Home-Page-000" + type),
                prefs.getInt("home_main_page_ad_enable", 1) == 1,
                prefs.get("home_main_page_ad_strategy", ""));
        adLoader.load(builder, false, new AdLoader2.AdLoadListener() {
            @Override
            public void onAdStarted() {
                if (PageAdView.this.type == 1 && PageAdView.this.callback != null) {
                    PageAdView.this.callback.onAdRequested();
                }
            }

            @Override
            public void onAdLoaded(TabPreview ad) {
                nativeAd = ad;
                if (ad != null) {
                    ad.setAdView(PageAdView.this);
                }
                if (PageAdView.this.callback != null) {
                    if (PageAdView.this.type == 1) {
                        PageAdView.this.callback.onGameAdLoaded();
                    } else {
                        PageAdView.this.callback.onBookingAdLoaded();
                    }
                }
            }
        });
    }

    /** The loaded ad, or null while none has come. */
    public TabPreview getNativeAd() {
        return nativeAd;
    }
}
