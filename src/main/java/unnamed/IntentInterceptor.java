package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Sees every activity start made on the Application object. A start from a context that is not
 * an Activity needs FLAG_ACTIVITY_NEW_TASK, so it is added where missing.
 */
public final class IntentInterceptor {

    public static void intercept(Context context, Intent intent) {
        if (intent == null || context instanceof Activity) {
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
