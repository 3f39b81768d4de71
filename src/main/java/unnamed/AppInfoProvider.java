package unnamed;

/**
 * Ids of this install that the push registration (UserIdProvider) reads on each call.
 */
public interface AppInfoProvider {
    String getDeviceId();

    String getClientId();

    String getProductId();

    String getUserId();

    String getAppId();

    String getVersion();
}
