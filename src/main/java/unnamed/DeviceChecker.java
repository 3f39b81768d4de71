package unnamed;

import android.os.Build;

/**
 * Device maker checks.
 */
public class DeviceChecker {

    /** ColorOS (OPPO / OnePlus / realme) devices open their own default-app list. */
    public static boolean isColorOsDevice() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            return false;
        }
        String m = manufacturer.toLowerCase();
        return m.contains("oppo") || m.contains("realme") || m.contains("oneplus");
    }
}
