/*
 * Runnable that first initialises ProcessSettings for the stored context, then passes that
 * context's settings config to DaemonManager.applyConfig.
 */
package unnamed;

import android.content.Context;

public final class XalConfigTask implements Runnable {
    public XalConfigTask(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        ProcessSettings.init(context);
        DaemonManager.applyConfig(ProcessSettings.getInstance(context).getConfig());
    }
}
