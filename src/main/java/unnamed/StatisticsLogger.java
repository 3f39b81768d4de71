package unnamed;

import android.os.Bundle;

/**
 * The old version's event log: events go to the app's log (LachesisLogger).
 */
public final class StatisticsLogger {

    public static void logEvent(int category, Bundle b) {
        LachesisLogger.logEvent(category, b);
    }
}
