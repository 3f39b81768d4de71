/*
 * A lazily created singleton holding the night and day mode scripts, read from the app assets
 * night_mode.js and day_mode.js.
 */
package unnamed;

import android.content.Context;

public final class NightModeScripts {

    private static NightModeScripts instance;

    /**
     * Field initialisers run before this body, so the asset reads replace the empty defaults.
     */
    private NightModeScripts(Context context) {
        this.nightModeScript = ListParser.readAsset(context, "night_mode.js");
        this.dayModeScript = ListParser.readAsset(context, "day_mode.js");
    }

    public static synchronized NightModeScripts getInstance(Context context) {
        if (instance == null) {
            instance = new NightModeScripts(context);
        }
        return instance;
    }

    public String nightModeScript = "";
    public String dayModeScript = "";
    public int currentMode = 0;
    public boolean isLoaded = false;
}
