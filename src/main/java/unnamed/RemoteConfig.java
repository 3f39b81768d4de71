package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Properties;

/**
 * The browser's remote config file (browser_common_new.prop, updated by the config service; the
 * copy in the assets until then). A value is looked up by its name, then by its short key.
 */
public class RemoteConfig {
    public static final String FILE_NAME = "browser_common_new.prop";

    private static RemoteConfig instance;
    private static Context appContext;

    /** The config file read by the getters. */
    public PropConfig config;

    private RemoteConfig(Context context) {
        config = new PropConfig(context, FILE_NAME);
    }

    public static synchronized RemoteConfig getInstance(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (instance == null) {
            instance = new RemoteConfig(appContext);
        }
        return instance;
    }

    public static RemoteConfig getInstance() {
        return getInstance(null);
    }

    public void reload() {
        config.reload();
    }

    public String get(String key) {
        return config.get(key, "");
    }

    public String getString(PropConfig source, String key, String shortKey, String defaultValue) {
        PropConfig c = source != null ? source : config;
        String value = c.get(key);
        if (TextUtils.isEmpty(value) && shortKey != null) {
            value = c.get(shortKey);
        }
        return TextUtils.isEmpty(value) ? defaultValue : value.trim();
    }

    public int getInt(String key, int defaultValue) {
        return config.getInt(key, defaultValue);
    }

    public int getInt(String key, String shortKey, int defaultValue) {
        String value = getString(config, key, shortKey, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Ad-block is offered unless the config switches it off ("adblock.enable" = 0). */
    public boolean isAdBlockEnabled() {
        return config.getBoolean("adblock.enable", true);
    }

    /** Every key=value of the config as strings. */
    public Bundle getExtras() {
        Bundle bundle = new Bundle();
        Properties all = config.getAll();
        for (String name : all.stringPropertyNames()) {
            bundle.putString(name, all.getProperty(name));
        }
        return bundle;
    }
}
