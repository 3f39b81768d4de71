/*
 * Turns the system's screen-on and screen-off broadcasts into calls on a Listener. The constructor
 * builds the filter and the receiver, and nothing is delivered until the owner registers them and
 * sets listener.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Screen on/off watcher. The owner registers receiver with filter on context and sets listener.
 */
public final class ScreenReceiver {
    public interface Listener {
        void onScreenOn();

        void onScreenOff();
    }

    public final Context context;
    public final IntentFilter filter;
    public BroadcastReceiver receiver;
    public Listener listener;

    public ScreenReceiver(Context context) {
        this.context = context;
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Read once, so the null check and the call use the same listener even if the
                // field is changed in between.
                Listener l = listener;
                if (l == null || intent == null) {
                    return;
                }
                // Any action other than screen on or screen off is ignored.
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    l.onScreenOn();
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    l.onScreenOff();
                }
            }
        };
    }
}
