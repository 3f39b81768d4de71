/*
 * Reads a crash host from browser_common_global.prop, loaded once with the application context.
 */
package unnamed;

import android.content.Context;

/**
 * Crash host prop
 */

public final class CrashHost extends PropConfig {

    private static CrashHost instance;

    private CrashHost(Context context) {
        super(context, "browser_common_global.prop");
    }

    public static String getCrashHost(Context context) {
        if (instance == null) {
            instance = new CrashHost(context.getApplicationContext());
        }

        // The key read is "crash_host" followed by the index getRandomIndex returns.
        int index = getRandomIndex(2, 1);

        return instance.get("crash_host" + index);
    }
}
