package unnamed;

import com.selvivo.browser.app.SuperBrowserApplication;

/**
 * Registers the bundled default theme images once; a failed run is retried on the next start.
 */
public final class ResourceInit {

    public static void init() {
        if (SuperBrowserApplication.appContext == null) {
            return;
        }
        if (PrefUtils.getBoolean(SuperBrowserApplication.appContext, "local_default_image_init_success", false)) {
            return;
        }
        new InitRunnable(DefaultThemeImages.getInstance(SuperBrowserApplication.appContext)).run();
    }
}
