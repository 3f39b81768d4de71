// Stand-in for the Stark ad SDK's list of interstitial platforms: names and adapter classes only.
package unnamed;

public enum InterstitialPlatform {
    INMOBI_INTERSTITIAL("org.saturn.stark.inmobi.adapter.InMobiInterstitial"),
    MOPUB_INTERSTITIAL("org.saturn.stark.mopub.adapter.MoPubInterstitial");

    public final String className;

    InterstitialPlatform(String className) {
        this.className = className;
    }
}
