/*
 * Exposes locker preferences stored through PrefsStore under "browser_locker.prop", shared as one
 * lazily built instance.
 */
package unnamed;

import android.content.Context;

public class LockerPrefs extends PrefsStore {

    private static LockerPrefs instance;

    private LockerPrefs(Context context, String propName) {
        super(context, propName);
    }

    public static LockerPrefs getInstance(Context appContext) {
        if (instance == null) {
            synchronized (LockerPrefs.class) {
                if (instance == null) {
                    // The application context is kept, so the instance does not hold on to the
                    // caller's activity.
                    instance = new LockerPrefs(appContext.getApplicationContext(), "browser_locker.prop");
                }
            }
        }
        return instance;
    }

    public final boolean isTopsiteEnabled() {
        boolean enabled = true;
        // Only a stored value of exactly 1 enables top sites; a missing key reads as 0 and gives
        // false, and so does 2.
        if (getInt("topsite_enable", 0) != 1){
            enabled = false;
        }
        return enabled;
    }
}
