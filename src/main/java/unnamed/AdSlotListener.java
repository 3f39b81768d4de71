package unnamed;

/**
 * Told by NewsAdInserter when the row just below the screen is an ad slot and no ad is pending.
 */
public interface AdSlotListener {
    void onAdSlotReached();
}
