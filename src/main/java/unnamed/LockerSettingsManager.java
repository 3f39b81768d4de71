package unnamed;

import android.content.Context;

/**
 * The locker module's remote settings (locker_settings.prop); values may be overridden by their remote name.
 */
public final class LockerSettingsManager extends PrefsStore {

    private static volatile LockerSettingsManager instance;
    public final Context context;

    private LockerSettingsManager(Context context) {
        super(context, "locker_settings.prop");
        this.context = context;
    }

    public static LockerSettingsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LockerSettingsManager.class) {
                if (instance == null) {
                    instance = new LockerSettingsManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Reads the prop file again after a remote update. */
    public void reloadConfig() {
        reload();
    }

    public int getInt(String key, String remoteKey, int defValue) {
        return new ConfigCache().resolveInt(context, remoteKey, getInt(key, defValue));
    }
}
