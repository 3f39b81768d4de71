package unnamed;

/**
 * Told when the splash screen has finished, to open the next screen.
 */
public interface SplashEndListener {

    void onSplashEnd();
}
