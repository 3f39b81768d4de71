/*
 * A single process-wide wrapper over LocalBroadcastManager: getInstance makes it once, and
 * registering, unregistering and sending all go to that one manager, so receivers here hear only
 * intents sent through it inside this process.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-process broadcasts (LocalBroadcastManager) for receivers that must not be reached from
 * outside the app.
 */
public final class BroadcastHelper {
    private static BroadcastHelper instance;
    private final LocalBroadcastManager manager;

    private BroadcastHelper(Context context) {
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static synchronized BroadcastHelper getInstance(Context context) {
        // Only the first caller's context builds the manager; contexts passed later are ignored.
        if (instance == null) {
            instance = new BroadcastHelper(context);
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        // True when at least one registered receiver's filter matched the intent.
        return manager.sendBroadcast(intent);
    }
}
