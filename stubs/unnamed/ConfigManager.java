package unnamed;

import android.content.Context;

/** Stand-in for the campaign ad SDK's config manager: state 0 (not set up). */
public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager get(Context context) {
        return instance;
    }

    public int getState() {
        return 0;
    }
}
