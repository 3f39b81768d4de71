/*
 * One shared PropConfig over locker_cg.prop, created on the first getInstance with the application
 * context; LockerCgTask reloads this same instance after the file is updated.
 */
package unnamed;

import android.content.Context;

/**
 * The lock screen's card settings (enable, show.card.strategy), read from locker_cg.prop.
 */
public final class LockerConfig extends PropConfig {

    private static LockerConfig instance;

    private LockerConfig(Context context) {
        super(context, "locker_cg.prop");
    }

    public static synchronized LockerConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LockerConfig(context.getApplicationContext());
        }
        return instance;
    }
}
