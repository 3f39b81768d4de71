package unnamed;

/**
 * The owner of an ad slot as AdLoader2 sees it: how often the slot may request an ad, and when it
 * last did.
 */
public interface AdRequestCallback {

    /** A request is about to go out. */
    default void onAdRequest() {
    }

    /** The least time between two requests, in ms. */
    long getAdRequestInterval();

    /** When the slot last requested an ad (ms since epoch, 0 if never). */
    long getLastRequestAdTime();

    void setCurrentRequestAdTime(long time);
}
