/*
 * Wraps PackageManager lookups so callers never handle exceptions: getPackageInfo turns a null
 * name or any lookup failure into null, and the other methods build on it.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Installed packages: whether one is there, and its version code (-1 when not installed).
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        if (packageName == null) {
            return null;
        }
        // Catches every exception, not only NameNotFoundException, so a failing package manager
        // also reads as not installed.
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static int getInstalledVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // For example, a name not on the device yields -1 rather than an exception.
        return info != null ? info.versionCode : -1;
    }

    public static int getVersionCode(Context context, String packageName) {
        return getInstalledVersionCode(context, packageName);
    }

    /** This app's own version code. */
    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }
}
