/*
 * Holds one shared list guarded by its own lock. register replaces its contents, and readers get a
 * copy or a membership check.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activities that open the browser from outside (shortcuts); the list is replaced on each
 * registration.
 */
public final class ActivityRegistry {

    private static final List<Class<? extends Activity>> ACTIVITIES = new ArrayList<>();

    private ActivityRegistry() {
    }

    public static void register(List<Class<? extends Activity>> activities) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.clear();
            // A null list leaves the registry empty.
            if (activities != null) {
                ACTIVITIES.addAll(activities);
            }
        }
    }

    public static List<Class<? extends Activity>> getActivities() {
        synchronized (ACTIVITIES) {
            // Returns a read-only snapshot, so later registrations do not change a list already
            // handed out.
            return Collections.unmodifiableList(new ArrayList<>(ACTIVITIES));
        }
    }

    public static boolean isRegistered(Class<?> activityClass) {
        synchronized (ACTIVITIES) {
            // Matches the exact class only; a subclass of a registered activity is not found.
            return ACTIVITIES.contains(activityClass);
        }
    }
}
