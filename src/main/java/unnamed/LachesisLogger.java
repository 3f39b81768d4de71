/*
 * Sends events to the "Lachesis" logger, fetched once when the class loads; events are dropped if
 * that lookup returned null.
 */
package unnamed;

import android.os.Bundle;

/**
 * 日志统计系统
 */

public final class LachesisLogger {
    private static LogManager logger;

    static {
        logger = LogManager.get("Lachesis");
    }

    public static void logEvent(int category, Bundle b) {
        if (logger != null) {
            logger.log(category, b);
        }
    }
}
