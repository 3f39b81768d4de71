package unnamed;

import android.os.Bundle;

/**
 * Sends an analytics event by id (analytics stand-in here: records nothing).
 */
public class EventReporter {
    public static void report(int eventId, Bundle data) {
    }
}
