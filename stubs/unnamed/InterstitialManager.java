// Stand-in for the Stark ad SDK's interstitial manager: holds the context and set-up, serves nothing.
package unnamed;

import android.content.Context;

public final class InterstitialManager {

    public static Context context;
    public static InterstitialConfig config;

    private InterstitialManager() {
    }
}
