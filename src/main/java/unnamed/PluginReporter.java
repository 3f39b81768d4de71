package unnamed;

/**
 * Reports which bridge action a page used to the statistics logger.
 */
public final class PluginReporter {

    public static final class Holder {
        public static final PluginReporter instance = new PluginReporter();
    }

    public final void report(String action, ExecCallback callback) {
        Analytics.logSourceEvent("chaos_plugin_" + action, callback == null ? null : callback.callbackId);
    }
}
