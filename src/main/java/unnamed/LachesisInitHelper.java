/*
 * Starts background daemons, in the main process only.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

import com.lachesis.common.AlexListener;
import com.lachesis.gcm.daemon.GcmDaemon;
import com.lachesis.module.jobscheduler.daemon.JobSchedulerDaemon;

/**
 * Initialize lachesis daemon
 */

public final class LachesisInitHelper {
    private static String tag = "LachesisInitHelper";

    public static void initLachesis(Application application) {
        String duProcessName = application.getPackageName();
        String processName = ProcessNameProvider.getProcessName();
        // A secondary process, whose name differs from the package name, returns before the daemon
        // manager is touched.
        if (!duProcessName.equals(processName)) {
            return;
        }
        DaemonManager.setPackageName(duProcessName);
        // The package name and the log listener are set before init is called with the job
        // scheduler and GCM daemons.
        DaemonManager.setListener(new AlexListener() {
            @Override
            public final void log(int i, Bundle bundle) {
                LogManager.get("default").log(i, bundle);
            }
        });
        DaemonManager.init(application, new DaemonBuilder()
                .addDaemon(new JobSchedulerDaemon.a())
                .addDaemon(new GcmDaemon.a())
        );
    }
}
