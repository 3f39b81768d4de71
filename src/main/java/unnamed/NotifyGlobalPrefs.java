/*
 * Keeps one process-wide PrefsStore named "s_notify_global.prop", created lazily under a class
 * lock by getInstance; reset builds a new one from the given context, and later getInstance calls
 * return that one.
 */
package unnamed;

import android.content.Context;

public class NotifyGlobalPrefs extends PrefsStore {
    private static NotifyGlobalPrefs instance;

    private NotifyGlobalPrefs(Context c, String name) {
        super(c, name);
    }

    public static NotifyGlobalPrefs getInstance(Context c) {
        if (instance == null) {
            synchronized (NotifyGlobalPrefs.class) {
                if (instance == null) {
                    instance = new NotifyGlobalPrefs(c, "s_notify_global.prop");
                }
            }
        }
        return instance;
    }

    public static void reset(Context c) {
        synchronized (NotifyGlobalPrefs.class) {
            instance = new NotifyGlobalPrefs(c, "s_notify_global.prop");
        }
    }
}
