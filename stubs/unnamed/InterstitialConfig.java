// Stand-in for the Stark ad SDK's interstitial set-up: the list of platforms to start.
package unnamed;

import java.util.ArrayList;

public final class InterstitialConfig {

    public final InterstitialConfigBuilder builder;

    public InterstitialConfig(InterstitialConfigBuilder builder) {
        this.builder = builder;
    }

    public static final class InterstitialConfigBuilder {
        public final ArrayList<InterstitialPlatform> platforms = new ArrayList<InterstitialPlatform>();

        public InterstitialConfigBuilder addPlatform(InterstitialPlatform platform) {
            if (platform != null && !platforms.contains(platform)) {
                platforms.add(platform);
            }
            return this;
        }
    }
}
