package unnamed;

/**
 * Told when the splash screen is dismissed. Every hook has an empty default.
 */
public interface SplashDismissListener {
}
