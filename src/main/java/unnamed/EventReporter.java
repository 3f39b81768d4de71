package unnamed;

import android.os.Bundle;

/**
 * Sends an analytics event by id. Subclasses (SDK reporters) receive the events through logEvent.
 */
public class EventReporter {

    private static EventReporter reporter;

    public static void setReporter(EventReporter eventReporter) {
        reporter = eventReporter;
    }

    public static void report(int eventId, Bundle data) {
        EventReporter r = reporter;
        if (r != null) {
            r.logEvent(eventId, null, data);
        }
    }

    public void logEvent(int id, String tag, Bundle parameters) {
    }
}
