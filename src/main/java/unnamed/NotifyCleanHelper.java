package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the notification cleaner that its authorization changed; the broadcast carries the new
 * state in "authorized".
 */
public final class NotifyCleanHelper {
    public static final String ACTION_AUTH_CHANGED = "action.notify_clean.auth_changed";

    public static void refresh(Context context) {
        Intent intent = new Intent(ACTION_AUTH_CHANGED);
        intent.setPackage(context.getPackageName());
        intent.putExtra("authorized", AuthRequestRegistry.getInstance().notifyCleanAuth.isAuthorized());
        context.sendBroadcast(intent);
    }
}
