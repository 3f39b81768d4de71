package unnamed;

import android.content.Context;

public final class AppStartup$5 implements Runnable {
    public AppStartup$5(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void run() {
        // init must come first so getInstance has settings to hand to DaemonManager.
        ProcessSettings.init(context);
        DaemonManager.applyConfig(ProcessSettings.getInstance(context).getConfig());
    }
}
