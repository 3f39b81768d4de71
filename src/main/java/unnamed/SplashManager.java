package unnamed;

import android.content.Context;

/**
 * The splash module. The Application sets the static callback and listener in every process; the
 * remote config update of module g_trade_splash_v2 reloads its prop file.
 */
public final class SplashManager extends PrefsStore {

    public static volatile Callback callback;
    public static volatile SplashExtraListener listener;

    private static volatile SplashManager instance;

    private SplashManager(Context context) {
        super(context, "splash_v2.prop");
    }

    public static SplashManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SplashManager.class) {
                if (instance == null) {
                    instance = new SplashManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void reloadConfig() {
        reload();
    }

    /**
     * What the splash screen asks of the host app.
     */
    public interface Callback {
        void openHelpUrl();

        void openMainActivity();

        void openAppEnter();

        boolean isLockerEnabled();

        void setLockerEnabled(boolean enabled);
    }
}
