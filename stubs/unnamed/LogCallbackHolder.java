// Stand-in for the ad SDK's log hook: keeps the app's callback; log() hands an SDK event to it.
package unnamed;

import android.os.Bundle;

public final class LogCallbackHolder {

    public interface LogCallback {
        void logEvent(int eventId, Bundle b);

        void logEventRemote(int eventId, Bundle b);
    }

    public static LogCallback callback;

    private LogCallbackHolder() {
    }

    public static void log(int eventId, Bundle b, boolean remote) {
        LogCallback c = callback;
        if (c == null) {
            return;
        }
        if (remote) {
            c.logEventRemote(eventId, b);
        } else {
            c.logEvent(eventId, b);
        }
    }
}
