package unnamed;

import android.os.Bundle;

/**
 * Passes both kinds of event unchanged to StarkLogger.
 */
public final class AdSdkInitializer$3 implements LogCallbackHolder.LogCallback {
    @Override
    public final void logEvent(int eventId, Bundle b) {
        StarkLogger.logEvent(eventId, b);
    }

    @Override
    public final void logEventRemote(int eventId, Bundle b) {
        StarkLogger.logEventRemote(eventId, b);
    }
}
