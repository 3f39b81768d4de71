package unnamed;

import android.app.Application;

/**
 * The core init of the app's SDK layer: new-user mode is switched on and the first-run time
 * recorded.
 */
public final class CoreInitializer {

    public static void initCore(Application app) {
        ConfigOptions.Builder builder = new ConfigOptions.Builder();
        builder.enabled = true;
        ConfigHolder.init(app, builder.build());
    }
}
