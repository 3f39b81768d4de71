/*
 * Collects daemons for DaemonManager.init, which copies the list field directly; null daemons are
 * dropped, and addDaemon returns the builder so calls chain.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The keep-alive daemons to register with DaemonManager.init.
 */
public final class DaemonBuilder {

    final List<Object> daemons = new ArrayList<>();

    public DaemonBuilder addDaemon(Object daemon) {
        if (daemon != null) {
            daemons.add(daemon);
        }
        return this;
    }

    public List<Object> getDaemons() {
        return Collections.unmodifiableList(daemons);
    }
}
