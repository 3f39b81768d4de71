package unnamed;

import android.app.Application;
import android.text.TextUtils;

/**
 * The old version's analytics start: records the config and routes the app's events
 * (EventReporter.report) to the config's reporter.
 */
public final class StatsSdk {
    private static StatsConfig config;

    /** The analytics run in the app's own process only, not in its ":" sub-processes. */
    public static boolean shouldSkipInit() {
        String process = AppUtils.getProcessName();
        return !TextUtils.isEmpty(process) && process.contains(":");
    }

    public static synchronized void init(Application app, StatsConfig statsConfig) {
        config = statsConfig;
        EventReporter.setReporter(statsConfig.getEventReporter());
    }

}
