package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the lock-screen (locker) is switched on. The user's choice and a remote force flag are
 * kept in the "locker_settings" preferences; a force flag, once set, wins over the user's choice.
 */
public final class LockerSettings {

    static final String PREFS = "locker_settings";
    static final String KEY_ENABLED = "locker_enabled";
    static final String KEY_FORCE = "locker_force";

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Writes the user's default (off) once, so later reads find a stored value.
     */
    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains(KEY_ENABLED)) {
            sp.edit().putBoolean(KEY_ENABLED, false).apply();
        }
    }

    public static boolean isEnabled(Context context) {
        SharedPreferences sp = prefs(context);
        if (sp.contains(KEY_FORCE)) {
            return sp.getBoolean(KEY_FORCE, false);
        }
        return sp.getBoolean(KEY_ENABLED, false);
    }

    public static boolean isLockerEnabled(Context context) {
        return isEnabled(context);
    }

    /** The user's choice (the "more" settings screen). */
    public static void setEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public static void setForceEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_FORCE, enabled).apply();
    }
}
