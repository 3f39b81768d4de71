package unnamed;

import android.os.Bundle;

/**
 * Analytics calls of the consent, tab and home screens; they build their events through
 * StatsLogger and its trackers.
 */
public final class Analytics {

    public static final Analytics instance = new Analytics();

    /** The "default" channel's tracker. */
    public final BaseTracker logger;
    /** The "browser" channel's tracker. */
    public final BaseTracker tracker;

    private Analytics() {
        logger = AnalyticsTracker.getTracker("default");
        tracker = AnalyticsTracker.getTracker("browser");
    }

    public static void logSourceEvent(String name, String source) {
        StatsLogger.logSourceEvent(name, source);
    }

    public static void logFeatureWithSource(String name, String source) {
        StatsLogger.logFeatureWithSource(name, source);
    }

    /** A dialog or view shown from source. */
    public static void logShowEvent(String name, String source) {
        StatsLogger.logFeatureWithSource(name, source);
    }

    /** A click on name within source. */
    public static void logClickEvent(String name, String source) {
        StatsLogger.logSourceEvent(name, source);
    }

    public static void logSimpleEvent(String name) {
        StatsLogger.logSimpleEvent(name);
    }

    public static void logSearchTrigger(String query, String trigger, String source) {
        StatsLogger.logSearchTrigger(query, trigger, source);
    }

    public static void logPositionChange(String name, String fromPosition, String toPosition) {
        StatsLogger.logPositionChange(name, fromPosition, toPosition);
    }

    public static void sendEvent(int eventId, Bundle bundle) {
        StatsLogger.sendEvent(eventId, bundle);
    }
}
