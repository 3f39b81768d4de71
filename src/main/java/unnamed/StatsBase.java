package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Describes the app to the statistics part of SdkBootstrap: its name, version and channel, the
 * host crash reports go to, the device ids and the listener every event is handed to.
 */
public abstract class StatsBase {

    public final Context context;
    public final String appName;
    public final String version;
    public final String channel;
    private StatsListener listener;

    public StatsBase(Context context, String appName, String version, String channel) {
        this.context = context;
        this.appName = appName;
        this.version = version;
        this.channel = channel;
    }

    protected abstract String getCrashHost();

    public abstract String getAndroidId();

    public abstract String getGuid();

    protected abstract StatsListener createListener();

    /**
     * The crash host as configured; null while the config holds none.
     */
    public final String crashHost() {
        return getCrashHost();
    }

    /**
     * The listener is created once, on first use.
     */
    public final synchronized StatsListener getListener() {
        if (listener == null) {
            listener = createListener();
        }
        return listener;
    }

    /**
     * Hands one event to the listener under the given channel. Failures of the listener are
     * dropped so that no event breaks its caller.
     */
    public final void onEvent(int eventId, String eventChannel, Bundle bundle) {
        StatsListener statsListener = getListener();
        if (statsListener == null) {
            return;
        }
        try {
            statsListener.onEvent(eventId, eventChannel, bundle);
        } catch (Exception ignore) {
        }
    }
}
