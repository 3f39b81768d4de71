package unnamed;

import android.content.Context;

/**
 * Applies an update of se_cd.prop: its values are copied into their preferences.
 */
public final class SeCdTask implements Runnable {
    public SeCdTask(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        PropConfig.copyToPrefs(context, "se_cd.prop");
    }
}
