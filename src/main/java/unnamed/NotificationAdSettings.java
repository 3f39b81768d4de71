/*
 * One shared instance, made under double-checked locking, reads the private preference file on
 * each isEnabled call instead of keeping the value, so a change written elsewhere shows at the
 * next call.
 */
package unnamed;

import android.content.Context;

/**
 * The user's switch of the notification ad feature ("notification_ad_enabled" in trade_settings, on by default).
 */
public final class NotificationAdSettings {

    private static volatile NotificationAdSettings instance;

    private final Context context;

    private NotificationAdSettings(Context context) {
        this.context = context;
    }

    public static NotificationAdSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationAdSettings.class) {
                if (instance == null) {
                    // The application context is kept so that the singleton does not hold the
                    // caller's activity alive.
                    instance = new NotificationAdSettings(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return context.getSharedPreferences("trade_settings", Context.MODE_PRIVATE).getBoolean("notification_ad_enabled", true);
    }
}
