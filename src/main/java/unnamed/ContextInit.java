package unnamed;

import android.content.Context;

/**
 * Keeps the base context handed to the Application's attachBaseContext, for code that runs
 * before the Application's own context is usable.
 */
public final class ContextInit {

    public static Context baseContext;

    public static void attach(Context base) {
        baseContext = base;
    }
}
