/*
 * Sends trade module events to the "trade_module" logger, fetched once when the class loads,
 * either as an id plus a Bundle or as category, action and label strings. A null logger drops
 * them.
 */
package unnamed;

import android.os.Bundle;

/**
 * 日志统计系统
 */

public final class TradeLogger {
    private static LogManager tradeLogger;

    static {
        tradeLogger = LogManager.get("trade_module");
    }

    public static void trackEvent(int category, Bundle b) {
        if (tradeLogger != null) {
            tradeLogger.log(category, b);
        }
    }

    public static void trackEventParams(String category, String action, String label) {
        if (tradeLogger != null) {
            tradeLogger.log(category, action, label);
        }
    }

}
