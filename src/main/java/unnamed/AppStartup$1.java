package unnamed;

import android.content.Context;

/**
 * Deferred task that runs DeferredInitializer for the captured context.
 */
public final class AppStartup$1 implements Runnable {
    public AppStartup$1(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        DeferredInitializer.getInstance(context).initialize();
    }
}
