package unnamed;

import android.content.Context;

/**
 * Makes the search notification's settings follow an update of s_notify_global.prop.
 */
public final class NotifyConfigHelper {

    private NotifyConfigHelper() {
    }

    public static void refresh(Context context) {
        if (context == null) {
            return;
        }
        NotifyGlobalPrefs.reset(context.getApplicationContext());
    }
}
