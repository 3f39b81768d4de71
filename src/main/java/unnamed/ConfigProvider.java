/*
 * Serves config values and identity strings through the AbstractConfigSource contract. Key lookups
 * go through ConfigValueReader, and the config name and version code come from AppContextHolder.
 * The channel, app key and secret come from the IMEI, device id and ad id of
 * LaunchConstants.context. getInstance hands out one shared instance.
 */
package unnamed;

/**
 * Stark config source
 */


public class ConfigProvider extends AbstractConfigSource {

    @Override
    public final long getLong(String key, long defValue) {
        return ConfigValueReader.getLong(key, defValue);
    }

    @Override
    public final int getInt(String key, int defValue) {
        // The long is narrowed to int, keeping its low 32 bits, so a stored 4294967297 comes back
        // as 1.
        return (int) ConfigValueReader.getLong(key, defValue);
    }

    @Override
    public final String getString(String key, String defValue) {
        return ConfigValueReader.getString(key, defValue);
    }

    @Override
    public final String getConfigName() {
        return AppContextHolder.configName;
    }

    @Override
    public final int getVersionCode() {
        return AppContextHolder.versionCode;
    }

    @Override
    public final String getChannel() {
        return DeviceIdentity.getImei(LaunchConstants.context);
    }

    @Override
    public final String getAppKey() {
        return DeviceIdentity.getDeviceId(LaunchConstants.context);
    }

    @Override
    public final String getSecret() {
        return AdIdProvider.getAdId(LaunchConstants.context, "");
    }

    private static ConfigProvider instance;
    /** The context getInstance was given. */
    public android.content.Context mContext;

    public static synchronized ConfigProvider getInstance(android.content.Context context) {
        if (instance == null) {
            instance = new ConfigProvider();
        }
        // Only the first non-null context is kept, as its application context; later contexts are
        // ignored.
        if (instance.mContext == null && context != null) {
            instance.mContext = context.getApplicationContext();
        }
        return instance;
    }

    public final String getString(String key) {
        return getString(key, null);
    }
}
