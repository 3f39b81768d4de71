package unnamed;

/**
 * The splash config of this process; set by the Application in the ":core" process only.
 */
public final class SplashHolder {

    public static volatile SplashConfig config;
}
