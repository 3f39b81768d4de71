package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * The ad settings of the app's slots, read from ad_config.prop (the updated copy in the files
 * folder wins over the one in assets); a value can be overridden by the remote config under its
 * short remote key. An AdConfig built from an AdConfigBuilder is instead the set-up handed to the
 * ad SDK: the ad platforms to start and the callback that allows or holds ads.
 */
public final class AdConfig {

    static final String FILE_NAME = "ad_config.prop";

    private static volatile AdConfig instance;

    public Context mContext;
    public final Properties properties = new Properties();
    private final ConfigCache remote = new ConfigCache();

    /** The SDK set-up (null for the settings instance). */
    public final AdConfigBuilder builder;

    private AdConfig(Context context) {
        this.mContext = context;
        this.builder = null;
        load();
    }

    public AdConfig(AdConfigBuilder builder) {
        this.builder = builder;
    }

    public static AdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfig.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    instance = new AdConfig(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    /** Reads the settings at start-up. */
    public static void init(Context context) {
        getInstance(context);
    }

    /** Reads the settings again after a config update of ad_config.prop. */
    public static void reload(Context context) {
        getInstance(context).load();
    }

    private void load() {
        synchronized (properties) {
            properties.clear();
            if (mContext == null) {
                return;
            }
            InputStream in = null;
            try {
                File file = new File(mContext.getFilesDir(), FILE_NAME);
                in = file.exists() ? new FileInputStream(file) : mContext.getAssets().open(FILE_NAME);
                properties.load(in);
            } catch (Exception e) {
                // no file: every value takes its default
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    private static String local(Properties props, String key) {
        if (props == null || key == null) {
            return null;
        }
        synchronized (props) {
            String v = props.getProperty(key);
            return v == null ? null : v.trim();
        }
    }

    public int getInt(Properties props, String key, String remoteKey, int defValue) {
        int value = defValue;
        String v = local(props, key);
        if (!TextUtils.isEmpty(v)) {
            try {
                value = Integer.parseInt(v);
            } catch (NumberFormatException ignored) {
            }
        }
        return remote.resolveInt(mContext, remoteKey, value);
    }

    public long getLong(Properties props, String key, String remoteKey, long defValue) {
        long value = defValue;
        String v = local(props, key);
        if (!TextUtils.isEmpty(v)) {
            try {
                value = Long.parseLong(v);
            } catch (NumberFormatException ignored) {
            }
        }
        return remote.resolveLong(mContext, remoteKey, value);
    }

    public String getString(Properties props, String key, String remoteKey, String defValue) {
        String v = local(props, key);
        if (TextUtils.isEmpty(v)) {
            v = defValue;
        }
        return remote.resolveString(mContext, remoteKey, v);
    }

    /** Like getString, with a second remote key that is tried when the first has no value. */
    public String getStringWithAltKey(Properties props, String key, String remoteKey, String altRemoteKey,
                                      String defValue) {
        String v = getString(props, key, altRemoteKey, defValue);
        return remote.resolveString(mContext, remoteKey, v);
    }

    /** The least time between two tab-manager ad requests, in ms (config in seconds, default 60). */
    public long getRequestInterval() {
        long sec = getLong(properties, "tabmanager.ad.request.interval", null, 60L);
        if (sec < 0) {
            sec = 60L;
        }
        return sec * 1000L;
    }

    /** Whether a loaded ad may be kept and shown again later (default on). */
    public boolean isCacheEnabled() {
        return getInt(properties, "ad.cache.enable", null, 1) == 1;
    }

    /** Asked by the ad SDK before it serves an ad. */
    public interface AdConfigCallback {
        boolean isAllowed();
    }

    /** The ad platforms to start and the callback. */
    public static final class AdConfigBuilder {
        public final ArrayList<AdPlatform> platforms = new ArrayList<AdPlatform>();
        public AdConfigCallback callback;

        public AdConfigBuilder addPlatform(AdPlatform platform) {
            if (platform != null && !platforms.contains(platform)) {
                platforms.add(platform);
            }
            return this;
        }
    }
}
