// Stand-in for the Stark ad SDK's ad manager: holds the context and set-up, serves nothing. Its
// download-ad part (getInstance, cachedAd, loader) never has an ad: every load ends with no fill.
package unnamed;

import android.content.Context;

public final class AdManager {

    public static Context context;
    public static AdConfig config;

    private static AdManager instance;
    /** The download-complete ad; stays null, no ad is served. */
    public TabPreview cachedAd;
    public final Loader loader = new Loader();
    public int noFillCount;

    private AdManager() {
    }

    public static synchronized AdManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new AdManager();
        }
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext();
        }
        return instance;
    }

    public static final class Loader {
        /** No ad is served: the request ends at once with no fill. */
        public void load(AdLoader2.AdLoaderBuilder builder, boolean testAd, AdManager listener) {
            if (listener != null) {
                listener.noFillCount++;
            }
        }
    }
}
