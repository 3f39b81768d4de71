/*
 * init, under the class lock, replaces the daemon list with a copy of a builder's daemons and
 * keeps the application as context. applyConfig writes a config's switch and interval into the
 * service_process_sp preferences through PushPrefs, and isEnabled reads the switch back. The
 * package name and listener are plain static slots, set and read without locking.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.lachesis.common.AlexListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the registered keep-alive daemons and their on/off switch. The switch and the interval
 * come from xal_config.prop and are stored so every process reads the same values.
 */
public final class DaemonManager {

    private static final String PREFS = "service_process_sp";
    private static final String KEY_ENABLED = "sp_key_daemon_enable";
    private static final String KEY_INTERVAL = "sp_key_daemon_interval";

    private static String packageName;
    private static AlexListener listener;
    private static Context context;
    private static final List<Object> daemons = new ArrayList<>();

    private DaemonManager() {
    }

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setListener(AlexListener alexListener) {
        listener = alexListener;
    }

    public static synchronized void init(Application application, DaemonBuilder builder) {
        context = application;
        // Calling init again drops the earlier daemons; a null builder leaves the list empty.
        daemons.clear();
        if (builder != null) {
            daemons.addAll(builder.daemons);
        }
    }

    public static synchronized List<Object> getDaemons() {
        // A read-only snapshot: later init calls don't change a list a caller already holds.
        return Collections.unmodifiableList(new ArrayList<>(daemons));
    }

    public static void applyConfig(ProcessSettings.Config config) {
        if (config == null) {
            return;
        }
        // Before init has run, the launch context is used; with neither, the config is not stored.
        Context ctx = context != null ? context : LaunchConstants.context;
        if (ctx != null) {
            PushPrefs.putBoolean(ctx, PREFS, KEY_ENABLED, config.enabled);
            PushPrefs.putLong(ctx, PREFS, KEY_INTERVAL, config.intervalSeconds);
        }
    }

    public static boolean isEnabled(Context ctx) {
        // The switch counts as on until a config has stored false.
        return PushPrefs.getBoolean(ctx, PREFS, KEY_ENABLED, true);
    }

    public static AlexListener getListener() {
        return listener;
    }
}
