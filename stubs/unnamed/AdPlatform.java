// Stand-in for the Stark ad SDK's list of native/banner ad platforms: names and loader classes only.
package unnamed;

public enum AdPlatform {
    MOBPOWER_NATIVE("org.saturn.stark.mobpower.adapter.MobPowerNative"),
    INMOBI_BANNER("org.saturn.stark.inmobi.adapter.InMobiBanner"),
    INMOBI_NATIVE("org.saturn.stark.inmobi.adapter.InMobiNative"),
    BAT_NATIVE("org.saturn.stark.bat.adapter.BatNative"),
    MOPUB_NATIVE("org.saturn.stark.mopub.adapter.MoPubNative");

    public final String loaderClass;

    AdPlatform(String loaderClass) {
        this.loaderClass = loaderClass;
    }
}
