package unnamed;

import android.content.Context;

/**
 * Reads the ad-block host file ahead of the first page that needs it.
 */
public final class StartupPreloader {
    private StartupPreloader() {
    }

    public static void preload(Context context) {
        if (context == null) {
            return;
        }
        HostFileStatus.getInstance(context).isReady();
    }
}
