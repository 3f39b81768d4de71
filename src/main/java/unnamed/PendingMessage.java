package unnamed;

/**
 * A message from the app to the page waiting in the bridge queue.
 */
public final class PendingMessage {
    public final String action;
    public final String args;

    public PendingMessage(String action, String args) {
        this.action = action;
        this.args = args;
    }
}
