package org.welmero.extention;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AppContext2;

/**
 * The extension's settings: the check interval (in minutes) that the app configured it with, and
 * whether the user has authorized it. The interval is stored when the app applies its config;
 * until then it is unknown (-1).
 */
public final class PlanetNeptune {

    private static final String PREFS = "planet_neptune";
    private static final String KEY_INTERVAL = "interval";
    static final long UNKNOWN = -1L;

    private static PlanetNeptune instance;
    private final Settings settings = new Settings();

    private PlanetNeptune() {
    }

    public static synchronized PlanetNeptune getInstance() {
        if (instance == null) {
            instance = new PlanetNeptune();
        }
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * The configured interval, -1 while none was configured.
     */
    public static long a(Context context) {
        if (context == null) {
            return UNKNOWN;
        }
        return prefs(context).getLong(KEY_INTERVAL, UNKNOWN);
    }

    @SuppressWarnings("deprecation")
    static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
    }

    public static final class Settings {
        Settings() {
        }

        /**
         * Stores the interval the app configured.
         */
        public void setInterval(Context context, long interval) {
            prefs(context).edit().putLong(KEY_INTERVAL, interval).apply();
        }

        /**
         * Authorized once the user agreed to the policy.
         */
        public boolean isAuthorized() {
            return AppContext2.isAgreed();
        }
    }
}
