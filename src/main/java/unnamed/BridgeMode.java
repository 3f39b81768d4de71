package unnamed;

import java.util.LinkedList;

/**
 * How queued answers and messages reach the page.
 */
public abstract class BridgeMode {

    public abstract void sendCallbacks(BridgeQueue bridgeQueue, LinkedList<PendingCallback> pendingCallbacks);

    public abstract void sendMessages(BridgeQueue bridgeQueue, LinkedList<PendingMessage> pendingMessages);
}
