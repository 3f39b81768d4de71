package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Fallback ad blocking while the host file is not ready: a set of blocked hosts, reset by init()
 * and marked loaded by load(). Until a rule source fills it, it blocks nothing.
 */
public final class AdblockManager {
    private static Set<String> hosts = new HashSet<String>();
    private static boolean loaded;

    private AdblockManager() {
    }

    public static synchronized void init() {
        hosts = new HashSet<String>();
        loaded = false;
    }

    public static synchronized void load() {
        loaded = true;
    }

    public static synchronized boolean isBlocked(String host) {
        return loaded && host != null && hosts.contains(host.toLowerCase());
    }
}
