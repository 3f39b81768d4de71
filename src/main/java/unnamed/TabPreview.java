package unnamed;

import android.view.View;

/**
 * A loaded native ad as the ad loaders hand it around (tab manager, search, news). This build
 * serves no ads, so nothing creates one; the members are those its users call.
 */
public class TabPreview {
    public interface AdViewListener {
        void onViewClicked(View view);

        void onViewClosed(View view);
    }

    private final long expireAt;
    private boolean used;
    private boolean destroyed;
    private View adView;
    private AdViewListener listener;

    public TabPreview(long lifetimeMillis) {
        this.expireAt = System.currentTimeMillis() + lifetimeMillis;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > expireAt;
    }

    public boolean isUsed() {
        return used;
    }

    public boolean isInvalid() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        adView = null;
    }

    public void setAdView(View view) {
        adView = view;
        if (view != null) {
            used = true;
        }
    }

    public void setAdViewListener(AdViewListener listener) {
        this.listener = listener;
    }

    /** No ad is served in this build, so there is no ad content. */
    public NativeAdData getNativeAd() {
        return null;
    }

    public void registerAdView(AdViewBinder binder) {
        setAdView(binder.root);
    }
}
