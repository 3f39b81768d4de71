package unnamed;

import android.content.Context;

/**
 * Reports LockerSettings' enabled flag for the stored context.
 */
public final class AdSdkInitializer$5 implements LockerCondition {
    final Context context;

    public AdSdkInitializer$5(Context context) {
        this.context = context;
    }

    @Override
    public final boolean isLockerEnabled() {
        return LockerSettings.isEnabled(context);
    }
}
