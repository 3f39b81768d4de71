package unnamed;

import android.content.Context;

/**
 * Process-wide consent switches: whether the user agreed to the policy, and whether the usage
 * statistics ("alex") may be collected. Both are kept in "service_process_sp" so every process
 * reads the same values.
 */
public final class AppContext2 {

    private static final String PREFS = "service_process_sp";
    private static final String KEY_AGREED = "sp_key_fantasy_agreed";
    private static final String KEY_ALEX = "sp_key_alex_enabled";

    private static volatile boolean agreed;
    private static volatile boolean alexEnabled = true;

    private AppContext2() {
    }

    private static Context context() {
        return LaunchConstants.context;
    }

    public static void setAgreed(boolean value) {
        agreed = value;
        Context context = context();
        if (context != null) {
            PushPrefs.putBoolean(context, PREFS, KEY_AGREED, value);
        }
    }

    public static boolean isAgreed() {
        Context context = context();
        if (context != null) {
            return PushPrefs.getBoolean(context, PREFS, KEY_AGREED, agreed);
        }
        return agreed;
    }

    public static void setAlexEnabled(boolean value) {
        alexEnabled = value;
        Context context = context();
        if (context != null) {
            PushPrefs.putBoolean(context, PREFS, KEY_ALEX, value);
        }
    }

    public static boolean isAlexEnabled() {
        Context context = context();
        if (context != null) {
            return PushPrefs.getBoolean(context, PREFS, KEY_ALEX, alexEnabled);
        }
        return alexEnabled;
    }
}
