package unnamed;

import android.app.Application;

/**
 * Makes the app's remote config source from its class and puts it in use.
 */
public final class ConfigInitializer {

    public static void initConfig(Application app, Class<? extends ConfigSource> configSourceClass) {
        try {
            ConfigSource source = configSourceClass.newInstance();
            ConfigSnapshot.SnapshotHolder.instance = new ConfigSnapshot(source);
        } catch (Exception e) {
            ConfigSnapshot.SnapshotHolder.instance = null;
        }
    }
}
