package unnamed;

/**
 * In-process flags of the password lock flow.
 */
public class PrivacyState {
    /** True right after the first pattern and its security answer were saved. */
    public static boolean passwordJustSet = false;
}
