/*
 * Wraps xal_config.prop in one PropConfig singleton; init builds it or rereads the file, and
 * getConfig copies the current values into a new Config.
 */
package unnamed;

import android.content.Context;

/**
 * The keep-alive (daemon) settings of xal_config.prop. init reads the file again, getConfig
 * hands its values on.
 */
public final class ProcessSettings extends PropConfig {

    private static ProcessSettings instance;

    private ProcessSettings(Context context) {
        super(context, "xal_config.prop");
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ProcessSettings(context.getApplicationContext());
        } else {
            instance.reload();
        }
    }

    public static synchronized ProcessSettings getInstance(Context context) {
        if (instance == null) {
            // The class lock is reentrant, so init can run inside this synchronized method.
            init(context);
        }
        return instance;
    }

    public Config getConfig() {
        Config config = new Config();
        // A missing or unparsable value reads as 1, so only another number such as 0 turns the
        // daemon off.
        config.enabled = getInt("daemon.enable", 1) == 1;
        config.intervalSeconds = getLong("daemon.interval", 900L);
        return config;
    }

    public static final class Config {
        public boolean enabled = true;
        public long intervalSeconds = 900L;
    }
}
