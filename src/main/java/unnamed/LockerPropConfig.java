/*
 * One shared PropConfig over locker_param.prop, built lazily under the class lock with the
 * application context; LockerParamTask calls reload on this instance after the prop file is
 * updated.
 */
package unnamed;

import android.content.Context;

/**
 * The lock screen's parameters (e.g. locker.support.country), read from locker_param.prop.
 */
public final class LockerPropConfig extends PropConfig {

    private static LockerPropConfig instance;

    private LockerPropConfig(Context context) {
        super(context, "locker_param.prop");
    }

    public static synchronized LockerPropConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LockerPropConfig(context.getApplicationContext());
        }
        return instance;
    }
}
