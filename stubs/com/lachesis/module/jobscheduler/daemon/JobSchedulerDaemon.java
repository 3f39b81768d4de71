/* Stand-in for the Lachesis job-scheduler keep-alive daemon: a descriptor that schedules nothing. */
package com.lachesis.module.jobscheduler.daemon;

public final class JobSchedulerDaemon {

    /** The daemon's descriptor, handed to the daemon builder. */
    public static final class a {
    }
}
