/*
 * Wraps DeferredInitializer's initialize for the stored context in a Runnable, so whoever executes
 * it picks the thread.
 */
package unnamed;

import android.content.Context;

public final class GlobalPropTask implements Runnable {
    public GlobalPropTask(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        DeferredInitializer.getInstance(context).initialize();
    }
}
