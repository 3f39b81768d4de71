/*
 * Keeps one process-wide store for uninstall.prop, built lazily from the application context with
 * double-checked locking. It also holds a second store for uninstall_ad.prop, which does not exist
 * until the first reloadAdConfig call.
 */
package unnamed;

import android.content.Context;

/**
 * The uninstall module's config (uninstall.prop) and its ad config (uninstall_ad.prop).
 */
public final class UninstallManager extends PrefsStore {

    private static volatile UninstallManager instance;
    public final Context context;

    private UninstallManager(Context context) {
        super(context, "uninstall.prop");
        this.context = context;
    }

    public static UninstallManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UninstallManager.class) {
                if (instance == null) {
                    // The application context is stored, so the singleton never holds on to the
                    // activity that asked first.
                    instance = new UninstallManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private PrefsStore adConfig;

    /**
     * The argument is ignored; this rereads uninstall.prop through the inherited store.
     */
    public void reloadConfig(Context ctx) {
        reload();
    }

    public void reloadAdConfig(Context ctx) {
        // The first call creates the ad store, and every later call rereads the same one.
        if (adConfig == null) {
            adConfig = new PrefsStore(ctx, "uninstall_ad.prop");
        } else {
            adConfig.reload();
        }
    }
}
