/* Stand-in for the control SDK's Wi-Fi monitor: it tells its listener when the network changes. */
package org.staturn.control_sdk.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public final class WifiControlMonitor {

    public interface Listener {
        void onChange();
    }

    private final Context context;
    private Listener listener;
    private BroadcastReceiver receiver;

    public WifiControlMonitor(Context context) {
        this.context = context;
    }

    public void start(Listener l) {
        listener = l;
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    if (listener != null) {
                        listener.onChange();
                    }
                }
            };
            try {
                // CONNECTIVITY_ACTION is a sticky broadcast, so onChange runs once soon after the
                // first start.
                context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            } catch (Exception ignored) {
            }
        }
    }
}
