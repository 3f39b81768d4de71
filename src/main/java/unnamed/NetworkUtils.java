/*
 * Each call reads the active network once through getActiveInfo. That method treats a null
 * context, a missing service or a thrown exception all as no network.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks.
 */
public final class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // A network that is active but not yet connected still counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * ConnectivityManager's type of the active network, or -1 without one.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info == null ? -1 : info.getType();
    }

    private static NetworkInfo getActiveInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            // A failing service call is reported as no network, so callers never see the
            // exception.
            return null;
        }
    }
}
