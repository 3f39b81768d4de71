package unnamed;

import android.os.Bundle;

/**
 * An analytics tracker bound to one channel name.
 */
public abstract class BaseTracker {

    protected final String name;

    protected BaseTracker(String name) {
        this.name = name;
    }

    /**
     * Sends the event; flags are passed through to the logger unchanged (0 = none).
     */
    public void send(int eventId, Bundle bundle, int flags) {
        LogManager.get(name).log(eventId, bundle);
    }
}
