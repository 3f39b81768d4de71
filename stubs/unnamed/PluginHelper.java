// Stand-in for the plugin framework's helper (interlaken plugins): loads no plugin code; it only
// remembers the version each installed plugin package was announced with.
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class PluginHelper {
    public static final Map<String, Integer> installed = new HashMap<String, Integer>();

    public static synchronized void handlePlugin(Context context, String pkgName, int version, boolean fromUpdate) {
        installed.put(pkgName, version);
    }
}
