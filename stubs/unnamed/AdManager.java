// Stand-in for the Stark ad SDK's ad manager: holds the context and set-up, serves nothing.
package unnamed;

import android.content.Context;

public final class AdManager {

    public static Context context;
    public static AdConfig config;

    private AdManager() {
    }
}
