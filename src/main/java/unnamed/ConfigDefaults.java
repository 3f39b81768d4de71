/*
 * Loads the built-in ad defaults once per process from an asset of key=value lines and caches them
 * as a map. Any failure to open or parse leaves the map empty rather than throwing.
 */
package unnamed;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Built-in default values of the ad settings, shipped in assets/ad_defaults.prop (key=value); a
 * missing file gives no defaults.
 */
public final class ConfigDefaults {

    private static Map<String, String> defaults;

    private ConfigDefaults() {
    }

    /**
     * Because the method is synchronized, concurrent first callers do not read the asset twice,
     * and all callers get the same map.
     */
    public static synchronized Map<String, String> load(Context context) {
        if (defaults == null) {
            Map<String, String> map = new HashMap<String, String>();
            InputStream in = null;
            try {
                in = context.getAssets().open("ad_defaults.prop");
                Properties p = new Properties();
                p.load(in);
                for (String name : p.stringPropertyNames()) {
                    map.put(name, p.getProperty(name));
                }
            } catch (Exception e) {
                // no defaults file
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            // The map is cached even when empty, so a missing or broken asset is not read again on
            // later calls.
            defaults = map;
        }
        return defaults;
    }
}
