package unnamed;

/**
 * Told when the guide/theme resources (GuideEvent) have loaded.
 */
public interface GuideListener {
    void onLoaded(GuideEvent event);
}
