package unnamed;

import android.content.Context;

/**
 * Applies an update of s_p_global.prop: its values are copied into their preferences, and the
 * other processes are told to reload it.
 */
public final class SPGlobalTask implements Runnable {
    public SPGlobalTask(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        PropConfig.copyToPrefs(context, "s_p_global.prop");
        UpdateFilenameSender.sendUpdateFilename(context, "s_p_global.prop");
    }
}
