/*
 * Keeps the app context and options in static fields for later readers, and on the first init
 * stamps a first-run time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConfigHolder {
    public static Context context;
    public static ConfigOptions config;

    public static void init(Context ctx, ConfigOptions opts) {
        context = ctx;
        config = opts;

        long initTime = PrefsReader.getNewUserInitTime(ConfigHolder.context, "pref_newuser_init_time");
        // Zero means no stamp yet, so the first-run time is written only once and later calls keep
        // it; apply writes asynchronously.
        if (initTime == 0L) {
            long current = System.currentTimeMillis();
            SharedPreferences.Editor editor = ctx.getSharedPreferences("starkconfig_prefs", Context.MODE_PRIVATE).edit();
            editor.putLong("pref_newuser_init_time", current);
            editor.apply();
        }
    }
}
