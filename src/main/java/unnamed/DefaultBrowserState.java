package unnamed;

/**
 * State of a pending "set as default browser" request.
 */
public final class DefaultBrowserState {
    /**
     * True while a default-browser request started from the bonus-point offer awaits its result.
     */
    public static boolean fromBonusPoint = false;
}
