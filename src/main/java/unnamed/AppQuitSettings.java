package unnamed;

import android.content.Context;

/**
 * The user's switch of the app quit feature ("app_quit_enabled" in trade_settings, on by default).
 */
public final class AppQuitSettings {

    private static volatile AppQuitSettings instance;

    /** The user's switch, read when the holder is made. */
    public final boolean enabled;

    private AppQuitSettings(Context context) {
        this.enabled = context.getSharedPreferences("trade_settings", Context.MODE_PRIVATE).getBoolean("app_quit_enabled", true);
    }

    public static AppQuitSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (AppQuitSettings.class) {
                if (instance == null) {
                    instance = new AppQuitSettings(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
