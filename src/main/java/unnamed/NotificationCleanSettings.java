/*
 * A lazily made singleton that reads trade_settings afresh on each isEnabled call, so a change
 * written by other code shows at once; this class keeps no copy of the value.
 */
package unnamed;

import android.content.Context;

/**
 * The user's switch of the notification clean feature ("notification_clean_enabled" in trade_settings, on by default).
 */
public final class NotificationCleanSettings {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile NotificationCleanSettings instance;

    private final Context context;

    private NotificationCleanSettings(Context context) {
        this.context = context;
    }

    public static NotificationCleanSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationCleanSettings.class) {
                if (instance == null) {
                    instance = new NotificationCleanSettings(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return context.getSharedPreferences("trade_settings", Context.MODE_PRIVATE).getBoolean("notification_clean_enabled", true);
    }
}
