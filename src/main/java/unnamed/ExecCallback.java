package unnamed;

/**
 * The answer path of one page call: a result is queued under the page's callback id and sent to
 * the page by the queue's handler.
 */
public final class ExecCallback {
    private final BridgeQueue queue;
    public final String callbackId;

    public ExecCallback(BridgeQueue queue, String callbackId) {
        this.queue = queue;
        this.callbackId = callbackId;
    }

    public final void onResult(CallbackStatus status) {
        if (status == null || android.text.TextUtils.isEmpty(callbackId)) {
            return;
        }
        synchronized (queue.callbackLock) {
            queue.pendingCallbacks.add(new PendingCallback(callbackId, status));
        }
        queue.handler.sendEmptyMessage(0);
    }
}
