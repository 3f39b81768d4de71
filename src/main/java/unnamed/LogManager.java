package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A named event logger (for example "Lachesis", "StarkSDK", "trade_module", "default"). Events go
 * to the analytics channel of the same name.
 */
public final class LogManager {

    private static final Map<String, LogManager> loggers = new HashMap<String, LogManager>();

    private final String name;

    private LogManager(String name) {
        this.name = name;
    }

    public static LogManager get(String name) {
        synchronized (loggers) {
            LogManager logger = loggers.get(name);
            if (logger == null) {
                logger = new LogManager(name);
                loggers.put(name, logger);
            }
            return logger;
        }
    }

    public void log(int eventId, Bundle bundle) {
        AnalyticsFactory.get(name).log(eventId, bundle);
    }

    /** An event given as category, action and label strings, sent as the generic event 67262581. */
    public void log(String category, String action, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("category_s", category);
        bundle.putString("action_s", action);
        bundle.putString("label_s", label);
        log(67262581, bundle);
    }

    /** The logger that sends to the remote channel; this logger is its own delegate. */
    public LogManager getDelegate() {
        return this;
    }

    public LogManager getRemote() {
        return get(name + "_remote");
    }
}
