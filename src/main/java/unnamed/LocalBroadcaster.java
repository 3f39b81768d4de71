/*
 * Wraps LocalBroadcastManager for the account pages; each getInstance call makes a new wrapper,
 * but every wrapper forwards to the same process-wide manager, so register and unregister may use
 * different wrappers.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-app broadcasts of the account pages (cash out), through LocalBroadcastManager.
 */
public final class LocalBroadcaster {
    private final LocalBroadcastManager manager;

    private LocalBroadcaster(Context context) {
        manager = LocalBroadcastManager.getInstance(context);
    }

    public static LocalBroadcaster getInstance(Context context) {
        return new LocalBroadcaster(context);
    }

    public final void register(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public final void unregister(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
