// Stand-in for the trade SDK's notification module: only remembers whether its notifications and
// its service are allowed; it shows none.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class NotificationController {

    private NotificationController() {
    }

    private static void put(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("notification_sdk", Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).apply();
    }

    public static void enableNotification(Context context) {
        put(context, "notification", true);
    }

    public static void disableNotification(Context context) {
        put(context, "notification", false);
    }

    public static void enableNotificationService(Context context) {
        put(context, "service", true);
    }

    public static void disableNotificationService(Context context) {
        put(context, "service", false);
    }
}
