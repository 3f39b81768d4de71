package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open password-protected screens so the lock can close them together, and the id of
 * the page that opened the web activity.
 */
public class ActivityTracker {

    private static final List<Activity> activities = new ArrayList<Activity>();

    /** The active_id the current web activity was opened with, -1 when none. */
    public int activeId = -1;

    public static class Holder {
        public static final ActivityTracker instance = new ActivityTracker();
    }

    public static synchronized void add(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every tracked screen. */
    public static synchronized void finishAll() {
        List<Activity> copy = new ArrayList<Activity>(activities);
        for (Activity activity : copy) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** Finishes the tracked screens of the password flow (pattern, question and manager screens). */
    public static synchronized void finishPrivacyScreens() {
        List<Activity> copy = new ArrayList<Activity>(activities);
        for (Activity activity : copy) {
            String name = activity.getClass().getName();
            if (name.contains(".password.") || name.contains(".privacy.")) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                activities.remove(activity);
            }
        }
    }

    public static synchronized int size() {
        return activities.size();
    }
}
