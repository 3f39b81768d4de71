/*
 * Adapts the locker status and settings helpers to the LockerControl interface for a given target
 * class. isLocked and lock share LockerStatus, isPermitted reads LockerSettings, and activate
 * enables CityChooser; nothing here clears the locked state.
 */
package unnamed;

import android.content.Context;

/**
 * The locker control
 */

public final class TargetLockerControl implements LockerControl {
    private Context context;
    private Class targetClass;

    public TargetLockerControl(Context context, Class targetClass) {
        this.context = context;
        this.targetClass = targetClass;
    }

    @Override
    public final boolean isLocked() {
        return LockerStatus.isLocked(context);
    }

    @Override
    public final boolean isPermitted() {
        return LockerSettings.isEnabled(context);
    }

    @Override
    public final void lock() {
        LockerStatus.setLocked(context, true);
    }

    @Override
    public final void activate() {
        CityChooser.setEnabled(context, true);
    }

    @Override
    public final Class getTargetClass() {
        return targetClass;
    }
}
