package unnamed;

/**
 * A plugin's answer waiting in the bridge queue for the page's callback id.
 */
public final class PendingCallback {
    public final String callbackId;
    public final CallbackStatus result;

    public PendingCallback(String callbackId, CallbackStatus result) {
        this.callbackId = callbackId;
        this.result = result;
    }
}
