/*
 * Reads one field each from the PackageInfo that PackageManager returns for a package name, asking
 * with no extra flags. Unlike PackageUtils, a missing package is not caught here but thrown to the
 * caller as NameNotFoundException.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version and install facts of an installed package.
 */
public final class PackageInfoUtils {

    public static int getVersionCode(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return info(context, packageName).versionCode;
    }

    public static long getInstallTime(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return info(context, packageName).firstInstallTime;
    }

    public static long getUpdateTime(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return info(context, packageName).lastUpdateTime;
    }

    /**
     * Flags 0 are enough because only the version and time fields are read.
     */
    private static PackageInfo info(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, 0);
    }
}
