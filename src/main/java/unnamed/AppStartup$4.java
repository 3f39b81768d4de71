package unnamed;

import android.content.Context;

/**
 * Deferred task that runs BackgroundChecker for the captured context when executed.
 */
public final class AppStartup$4 implements Runnable {
    public AppStartup$4(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        BackgroundChecker.check(context);
    }
}
