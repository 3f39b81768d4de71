package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The tracker of one analytics channel ("browser", "default" ...), created once per name.
 */
public final class AnalyticsTracker extends BaseTracker {

    private static final Map<String, AnalyticsTracker> trackers = new HashMap<String, AnalyticsTracker>();

    private AnalyticsTracker(String name) {
        super(name);
    }

    public static AnalyticsTracker getTracker(String name) {
        synchronized (trackers) {
            AnalyticsTracker tracker = trackers.get(name);
            if (tracker == null) {
                tracker = new AnalyticsTracker(name);
                trackers.put(name, tracker);
            }
            return tracker;
        }
    }

    public void send(int eventId, Bundle bundle) {
        send(eventId, bundle, 0);
    }

    /** A named event with up to two actions, sent as event 67262581. */
    public void logEvent(String name, String action1, String action2) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("action_s", action1);
        bundle.putString("action2_s", action2);
        send(67262581, bundle);
    }

    /** An event with only a name, sent as event 67262581. */
    public void logName(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        send(67262581, bundle);
    }
}
