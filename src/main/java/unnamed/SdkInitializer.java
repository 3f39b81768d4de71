package unnamed;

import android.app.Application;

/**
 * The old version's SDK start: keeps the Application from attachBaseContext and starts the core
 * SDK with it in onCreate.
 */
public final class SdkInitializer {
    private static Application application;

    public static void attachBaseContext(Application app) {
        application = app;
    }

    public static void init() {
        if (application != null) {
            SdkBootstrap.initCore(application);
        }
    }
}
