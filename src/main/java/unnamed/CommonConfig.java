/*
 * Keeps one shared instance per process for the values stored under the name
 * "browser_common_new.prop" in PrefsStore. It is created lazily with double-checked locking on a
 * volatile field. The application context is kept, so the instance does not hold on to an
 * Activity.
 */
package unnamed;

import android.content.Context;

/**
 * The values of browser_common_new.prop; a config update of that file reloads them.
 */
public final class CommonConfig extends PrefsStore {

    private static volatile CommonConfig instance;

    private CommonConfig(Context context) {
        super(context, "browser_common_new.prop");
    }

    public static CommonConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (CommonConfig.class) {
                if (instance == null) {
                    instance = new CommonConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
