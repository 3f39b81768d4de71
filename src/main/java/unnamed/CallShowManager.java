package unnamed;

import android.content.Context;

/**
 * State of the call-show feature. This build carries no call-show module, so the feature counts
 * as unsupported and its control-centre entry is hidden; reloads drop the cached configuration.
 */
public final class CallShowManager {
    private static CallShowManager instance;
    private final Context context;
    private boolean switchLoaded;
    private boolean adLoaded;
    private boolean showLoaded;

    private CallShowManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CallShowManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallShowManager(context);
        }
        return instance;
    }

    public boolean isUnsupported() {
        return true;
    }

    public void reloadSwitchConfig() {
        switchLoaded = false;
    }

    public void reloadAdConfig() {
        adLoaded = false;
    }

    public void reloadShowConfig() {
        showLoaded = false;
    }
}
