package unnamed;

import android.content.Context;

/** Stand-in for the campaign ad SDK's settings manager: every placement has the default settings; nothing is fetched. */
public final class SettingsManager {
    public static final String TAG = "SettingsManager";
    private static final SettingsManager instance = new SettingsManager();
    public Context context;
    public boolean requesting;

    public static SettingsManager get(Context context) {
        return instance;
    }

    public AppSettings getSettings(String placementId) {
        return new AppSettings();
    }
}
