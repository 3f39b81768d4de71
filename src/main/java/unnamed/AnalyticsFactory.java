package unnamed;

import android.os.Bundle;

import org.alex.analytics.AnalyticsLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the event logger of an analytics channel ("default", "browser", "fantasy" ...), one per
 * name; events are passed to the analytics SDK's logger of that channel.
 */
public final class AnalyticsFactory {

    private static final Map<String, Logger> loggers = new HashMap<String, Logger>();

    private AnalyticsFactory() {
    }

    public static Logger get(String channel) {
        synchronized (loggers) {
            Logger logger = loggers.get(channel);
            if (logger == null) {
                logger = new Logger(channel);
                loggers.put(channel, logger);
            }
            return logger;
        }
    }

    public static Logger getLogger(String channel) {
        return get(channel);
    }

    public static Logger getInstance(String channel) {
        return get(channel);
    }

    public static Logger create(String channel) {
        return get(channel);
    }

    /** The logger of one channel. */
    public static final class Logger {

        public final String channel;
        private final AnalyticsLogger sdkLogger;

        Logger(String channel) {
            this.channel = channel;
            this.sdkLogger = AnalyticsLogger.of(channel);
        }

        public void log(int eventId, Bundle params) {
            sdkLogger.log(eventId, params);
        }

        /** An event with only a name. */
        public void log(String name) {
            sdkLogger.log(name, null);
        }

        public void logEvent(int eventId, Bundle params) {
            log(eventId, params);
        }

        public void sendEvent(int eventId, Bundle params) {
            log(eventId, params);
        }
    }
}
