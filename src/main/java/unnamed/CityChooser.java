package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * The locker's switch as the splash and locker cards set it, and the weather card's way to the
 * locker settings where the city is chosen.
 */
public final class CityChooser {

    /**
     * Told when the user acts on a locker card.
     */
    public interface LockerListener {
        void onAction();
    }

    public static void setEnabled(Context context, boolean enabled) {
        LockerSettings.prefs(context).edit().putBoolean(LockerSettings.KEY_ENABLED, enabled).apply();
    }

    public static void setLockerEnabled(Context context, boolean enabled) {
        setEnabled(context, enabled);
    }

    /**
     * Opens the locker settings screen registered in CallReminderSettings, if one is.
     */
    public static void open(Context context) {
        Class<?> target = CallReminderSettings.settingsActivity;
        if (target == null) {
            return;
        }
        Intent intent = new Intent(context, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
