package unnamed;

import android.content.Context;

/**
 * The consent library's own values ("latest_fantasy_version", "i_s_k", "show_already"), kept in
 * the same multi-process file as the rest of the consent state (ProviderPrefs).
 */
public final class FantasyPrefs {

    /**
     * Set once the main process has started the consent check.
     */
    public static volatile boolean started;

    public static final Store store = new Store();

    private FantasyPrefs() {
    }

    public static void putInt(Context context, String key, int value) {
        ProviderPrefs.putInt(context, key, value);
    }

    public static int getInt(Context context, String key, int def) {
        return ProviderPrefs.getInt(context, key, def);
    }

    public static boolean getBoolean(Context context, String key) {
        return ProviderPrefs.getBoolean(context, key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        ProviderPrefs.putBoolean(context, key, value);
    }

    public static final class Store {
        Store() {
        }

        public void putString(Context context, String key, String value) {
            ProviderPrefs.putString(context, key, value);
        }

        public String getString(Context context, String key, String def) {
            return ProviderPrefs.getString(context, key, def);
        }
    }
}
