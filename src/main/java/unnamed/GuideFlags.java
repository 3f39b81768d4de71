package unnamed;

/**
 * Flags of the set-default-browser guide shared between its screens.
 */
public class GuideFlags {
    /** The guide was started from the credit center (bonus point task). */
    public static boolean fromCreditCenter = false;
}
