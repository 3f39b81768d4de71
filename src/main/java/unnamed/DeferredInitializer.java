/*
 * One process-wide instance holds a context and, on initialize, copies browser_global.prop into
 * preferences through PropConfig.
 */
package unnamed;

import android.content.Context;

/**
 * Applies browser_global.prop after an update: its values are copied into their preferences.
 */
public final class DeferredInitializer {

    private static DeferredInitializer instance;
    private final Context context;

    private DeferredInitializer(Context context) {
        this.context = context;
    }

    public static synchronized DeferredInitializer getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton holds no activity; only when that
            // is null is the given context stored.
            Context app = context.getApplicationContext();
            instance = new DeferredInitializer(app != null ? app : context);
        }
        return instance;
    }

    public void initialize() {
        PropConfig.copyToPrefs(context, "browser_global.prop");
    }
}
