/*
 * Lazily holds the single app-exit config, backed by the app_exit.prop store of PrefsStore and
 * built on the application context. AppQuitChecker reads app.quit.enable from it.
 */
package unnamed;

import android.content.Context;

/**
 * The app-exit module's config (app_exit.prop).
 */
public final class AppExitManager extends PrefsStore {

    private static volatile AppExitManager instance;
    public final Context context;

    private AppExitManager(Context context) {
        super(context, "app_exit.prop");
        this.context = context;
    }

    public static AppExitManager getInstance(Context context) {
        // Double-checked locking: instance is volatile, so other threads see it fully built.
        if (instance == null) {
            synchronized (AppExitManager.class) {
                if (instance == null) {
                    instance = new AppExitManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Reads the prop file again after a remote update. */
    public void reloadConfig() {
        reload();
    }
}
