/*
 * Keeps one process-wide wrapper around the support library's LocalBroadcastManager, so
 * main-screen receivers register and unregister with the same in-process manager; getInstance
 * builds it lazily under the class lock.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-process broadcasts of the main screen (through the support library's LocalBroadcastManager).
 */
public final class LocalBroadcastRegistry {
    private static LocalBroadcastRegistry instance;
    private final LocalBroadcastManager manager;

    private LocalBroadcastRegistry(Context context) {
        // Holds the application context's manager, so the singleton does not keep whichever
        // context first called getInstance.
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static synchronized LocalBroadcastRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastRegistry(context);
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
