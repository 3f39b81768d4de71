package unnamed;

/**
 * Gives the user agent that the APK scanner's requests carry.
 */
public interface UserAgentProvider {
    String getUserAgent();
}
