package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches for the screen turning off while a guide window is up and tells its listener to close
 * it. The owner registers receiver with filter on context and keeps isRegistered.
 */
public final class SystemDialogHelper {

    public interface Callback {
        void dismiss();
    }

    public final Context context;
    public final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    public Callback listener;
    public boolean isRegistered;
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Callback cb = listener;
            if (cb != null) {
                cb.dismiss();
            }
        }
    };

    public SystemDialogHelper(Context context) {
        this.context = context;
    }
}
