package unnamed;

/**
 * The pop-up currently shown over the main screen, if any.
 */
public final class PopupCache {
    public PopupHolder holder;
}
