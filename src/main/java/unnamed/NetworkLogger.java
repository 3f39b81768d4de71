package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Writes a record of a feed response (HTTP code, message, request id, times) to the log.
 */
public final class NetworkLogger {
    private static final String TAG = "NetworkLogger";

    public static void log(Context context, String record) {
        Log.d(TAG, String.valueOf(record));
    }
}
