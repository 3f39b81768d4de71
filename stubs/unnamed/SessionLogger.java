// Stand-in for the ad SDK's session log hook: keeps the app's callback; the stand-in opens no sessions.
package unnamed;

import android.os.Bundle;

public final class SessionLogger {

    public interface SessionLogCallback {
        void logEvent(int eventId, Bundle b);

        void logRemoteEvent(Bundle b);
    }

    public static SessionLogCallback callback;

    private SessionLogger() {
    }
}
