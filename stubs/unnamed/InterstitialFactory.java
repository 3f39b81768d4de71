// Stand-in for the Stark ad SDK's interstitial factory: no interstitial adapter is present.
package unnamed;

import org.saturn.stark.interstitial.CustomEventInterstitial;

public final class InterstitialFactory {

    private InterstitialFactory() {
    }

    /** The adapter of a platform, or null when it is not in the app (always, here). */
    public static CustomEventInterstitial create(String className) {
        return null;
    }
}
