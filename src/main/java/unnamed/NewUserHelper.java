/*
 * Decides whether the user is still within a new-user window and, if so, prefers new-user variants
 * of config values.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class NewUserHelper {

    public static boolean isNewUser() {
        ConfigOptions config = ConfigHolder.config;
        // The user counts as new only if the options are enabled, a context is held, the flag
        // reads 1, a first-run stamp exists and no more than the configured hours have passed.
        if (config == null || !config.builder.enabled) return false;

        Context context = ConfigHolder.context;
        if (context == null) return false;

        StarkConfigManager manager = StarkConfigManager.getInstance(context);
        int defaultEnable = manager.getInt("nu.enable", 0);
        boolean enabled = manager.configStore.getInt(manager.context, "TaLuJzy", defaultEnable) == 1;
        if (!enabled) return false;

        long initTime = PrefsReader.getNewUserInitTime(context, "pref_newuser_init_time");
        StarkConfigManager configManager = StarkConfigManager.getInstance(context);
        long defaultHours = configManager.getLong("nu.effective.hours", 12L);
        long effectiveHours = configManager.configStore.getLong(configManager.context, "QGngYUr", defaultHours);
        // A zero or negative hour count falls back to 12; 12 hours is 43,200,000 ms.
        if (effectiveHours <= 0) {
            effectiveHours = 12L;
        }
        long effectiveMs = effectiveHours * 3600000L;
        long now = System.currentTimeMillis();

        return initTime != 0 && (now - initTime <= effectiveMs);
    }

    public static String getConfigValue(PrefsStore store, String key, String def) {
        if (store == null) {
            return def;
        }
        if (isNewUser()) {
            // Example: key "foo" first tries "foo.nu"; an empty or missing variant falls through
            // to "foo", and then to def.
            String newUserValue = getValueOrDefault(store, key + ".nu", "");
            if (!TextUtils.isEmpty(newUserValue)) {
                return newUserValue;
            }
        }
        return getValueOrDefault(store, key, def);
    }

    private static String getValueOrDefault(PrefsStore store, String key, String def) {
        if (store == null) {
            return def;
        }
        String value = store.get(key);
        return TextUtils.isEmpty(value) ? def : value;
    }
}
