package unnamed;

/**
 * What runs the page side of the bridge: messages to the page wait until it is ready.
 */
public interface BridgeEngine {

    boolean isReady();
}
