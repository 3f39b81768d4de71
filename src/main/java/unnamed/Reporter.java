package unnamed;

import android.os.Bundle;

/**
 * The update library's events go to the app's event reporter.
 */
public final class Reporter {
    private Reporter() {
    }

    public static void report(int eventId, Bundle bundle) {
        EventReporter.report(eventId, bundle);
    }
}
