package unnamed;

import android.os.Bundle;

public final class AdSdkInitializer$4 implements SessionLogger.SessionLogCallback {
    @Override
    public final void logEvent(int eventId, Bundle b) {
        StarkLogger.logEvent(eventId, b);
    }

    @Override
    public final void logRemoteEvent(Bundle b) {
        // Every remote session event is sent under this one fixed event id.
        StarkLogger.logEventRemote(67245685, b);
    }
}
