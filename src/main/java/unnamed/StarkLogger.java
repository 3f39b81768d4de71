/*
 * Sends SDK events to the "StarkSDK" logger, looked up once at class load. logEventRemote goes
 * through the logger delegate's remote channel instead of the local log call, and both drop events
 * if the lookup returned null.
 */
package unnamed;

import android.os.Bundle;

/**
 * 日志统计系统
 */

public final class StarkLogger {
    private static LogManager starkLogger;

    static {
        starkLogger = LogManager.get("StarkSDK");
    }

    public static void logEvent(int category, Bundle b) {
        if (starkLogger != null) {
            starkLogger.log(category, b);
        }
    }

    public static void logEventRemote(int category, Bundle b) {
        if (starkLogger != null) {
            starkLogger.getDelegate().getRemote().log(category, b);
        }
    }
}
