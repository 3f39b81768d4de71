package unnamed;

import android.content.Context;

/**
 * Whether the consent check can run now: it needs a network connection, because the policy
 * state is asked from the server.
 */
public final class StartupCheck {

    private StartupCheck() {
    }

    public static boolean isReady(Context context) {
        if (context == null) {
            return false;
        }
        return NetworkUtils.isNetworkAvailable(context);
    }
}
