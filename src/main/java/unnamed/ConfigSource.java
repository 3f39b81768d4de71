package unnamed;

/**
 * Source of remote configuration values.
 */
public interface ConfigSource {
    /**
     * RemoteConfigParams reads values only through getInt and getLong, passing its own defaults.
     * It then clamps each result to that parameter's range.
     */
    String getAppKey();

    String getSecret();

    String getChannel();

    String getConfigName();

    int getVersionCode();

    /**
     * Get a string value with a default fallback.
     *
     * @param key The parameter key.
     * @param defaultValue The default value if not set.
     * @return The parameter value.
     */
    String getString(String key, String defaultValue);

    /**
     * Get an integer value with a default fallback.
     *
     * @param key The parameter key.
     * @param defaultValue The default value if not set.
     * @return The parameter value.
     */
    int getInt(String key, int defaultValue);

    /**
     * Get a long value with a default fallback.
     *
     * @param key The parameter key.
     * @param defaultValue The default value if not set.
     * @return The parameter value.
     */
    long getLong(String key, long defaultValue);
}
