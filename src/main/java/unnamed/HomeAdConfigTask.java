/*
 * Each run reloads CloudConfig, using the application's stored context.
 */
package unnamed;

import com.selvivo.browser.app.SuperBrowserApplication;

public final class HomeAdConfigTask implements Runnable {
    @Override
    public final void run() {
        CloudConfig.getInstance(SuperBrowserApplication.appContext).reload();
    }
}
