package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import com.selvivo.browser.app.SuperBrowserApplication;

import java.util.Locale;

/**
 * Facts about the device. The context-free checks read the application context the Application
 * keeps (SuperBrowserApplication.appContext); before it is set they answer false.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** A large or extra-large screen counts as a tablet. */
    public static boolean isTablet() {
        Context context = SuperBrowserApplication.appContext;
        if (context == null) {
            return false;
        }
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** True when the user switched animations off (animator duration scale 0). */
    public static boolean isAnimationDisabled() {
        Context context = SuperBrowserApplication.appContext;
        if (context == null) {
            return false;
        }
        float scale;
        if (Build.VERSION.SDK_INT >= 17) {
            scale = Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        } else {
            scale = Settings.System.getFloat(context.getContentResolver(), "animator_duration_scale", 1f);
        }
        return scale == 0f;
    }

    /** Whether this app may install packages (unknown sources allowed for it). */
    @SuppressWarnings("deprecation")
    public static boolean canInstall(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
    }

    /** Brand, model, Android version and locale, e.g. "google|Pixel|28|en_US". */
    public static String getInfo(Context context) {
        Locale locale = Locale.getDefault();
        if (context != null) {
            Configuration config = context.getResources().getConfiguration();
            if (config.locale != null) {
                locale = config.locale;
            }
        }
        return Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.SDK_INT + "|" + locale.toString();
    }
}
