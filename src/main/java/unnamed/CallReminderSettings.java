package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Switches of the call reminder and its lock-screen card, kept in "service_process_sp"; the
 * settings screen of the lock screen is named by the app.
 */
public final class CallReminderSettings {

    private static final String PREFS = "service_process_sp";
    private static final String KEY_ENABLED = "sp_key_call_reminder_enable";
    private static final String KEY_CARD_ENABLED = "sp_key_call_reminder_card_enable";
    private static final String KEY_CARD_SHOWN = "sp_key_call_reminder_card_shown";

    public static Class<? extends Activity> settingsActivity;

    private CallReminderSettings() {
    }

    public static boolean isEnabled(Context context) {
        return PushPrefs.getBoolean(context, PREFS, KEY_ENABLED, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        PushPrefs.putBoolean(context, PREFS, KEY_ENABLED, enabled);
    }

    /**
     * The card needs the reminder on and its own switch on.
     */
    public static boolean isCardEnabled(Context context) {
        return isEnabled(context) && PushPrefs.getBoolean(context, PREFS, KEY_CARD_ENABLED, true);
    }

    public static void setCardShown(Context context, boolean shown) {
        PushPrefs.putBoolean(context, PREFS, KEY_CARD_SHOWN, shown);
    }

    public static boolean isCardShown(Context context) {
        return PushPrefs.getBoolean(context, PREFS, KEY_CARD_SHOWN, false);
    }
}
