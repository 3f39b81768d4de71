package unnamed;

import android.content.Context;

/**
 * The old version's browser set-up at start: the UI-process state first, then the config files
 * and the web views' process-wide state.
 */
public final class BrowserEnvironment {

    public static void prepare() {
        AppStatusManager.prepare();
    }

    public static void init(Context context) {
        BrowserInit.init(context);
        BrowserInitializer.init(context);
    }
}
