package unnamed;

/**
 * Stand-in for the ad SDK's loaded native ad of the home cards: no ad is ever served, so it has
 * no content and binds no view.
 */
public class NativeAd {
    /** Wraps the ad a network's loader delivered. */
    public NativeAd(Object ad) {
    }

    public AdData getAdData() {
        return null;
    }

    public void registerViews(AdViewBinder binder) {
    }
}
