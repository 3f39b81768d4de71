package unnamed;

import android.content.Context;

/**
 * Applies an update of s_l_global.prop: its values are copied into their preferences.
 */
public final class SLGlobalTask implements Runnable {
    public SLGlobalTask(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        PropConfig.copyToPrefs(context, "s_l_global.prop");
    }
}
