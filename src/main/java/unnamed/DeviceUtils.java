package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts the update library asks.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Whether this app may install packages. */
    @SuppressWarnings("deprecation")
    public static boolean canInstall(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
    }
}
