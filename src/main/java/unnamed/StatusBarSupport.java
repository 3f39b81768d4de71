package unnamed;

import android.os.Build;

/**
 * Whether the status bar colour can be set (Android 5.0 and later).
 */
public final class StatusBarSupport {
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 21;
    }
}
