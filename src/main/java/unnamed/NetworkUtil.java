/*
 * Answers connectivity and permission questions. isAvailable uses the application's stored
 * context, while the other two methods use the context passed in.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selvivo.browser.app.SuperBrowserApplication;

/**
 * Whether a network connection is up.
 */
public class NetworkUtil {

    /**
     * Returns false when the app context is not set yet, the service is missing, or no active
     * network is connected.
     */
    public static boolean isAvailable() {
        Context context = SuperBrowserApplication.appContext;
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the app holds the permission. */
    public static boolean hasPermission(String permission, Context context) {
        // A null context answers false. Otherwise checkCallingOrSelfPermission decides.
        return context != null && context.checkCallingOrSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** Whether a network connection is up, asked through the given context. */
    public static boolean isNetworkAvailable(Context context) {
        // The context must not be null. A missing service or no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
