package unnamed;

import android.util.Log;

/**
 * Debug log of the campaign ads.
 */
public final class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
