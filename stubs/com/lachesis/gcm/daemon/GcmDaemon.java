/* Stand-in for the Lachesis GCM keep-alive daemon: a descriptor that starts nothing. */
package com.lachesis.gcm.daemon;

public final class GcmDaemon {

    /** The daemon's descriptor, handed to the daemon builder. */
    public static final class a {
    }
}
