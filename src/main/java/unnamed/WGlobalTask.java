package unnamed;

import android.content.Context;

/**
 * Applies an update of wglobal.prop: its values are copied into their preferences.
 */
public final class WGlobalTask implements Runnable {
    public WGlobalTask(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        PropConfig.copyToPrefs(context, "wglobal.prop");
    }
}
