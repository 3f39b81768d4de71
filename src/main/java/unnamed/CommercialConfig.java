package unnamed;

import android.content.Context;

/**
 * The values of se_comercial.dat; a config update of that file reloads them.
 */
public final class CommercialConfig extends PrefsStore {

    private static volatile CommercialConfig instance;

    private CommercialConfig(Context context) {
        super(context, "se_comercial.dat");
    }

    public static CommercialConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (CommercialConfig.class) {
                if (instance == null) {
                    instance = new CommercialConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Reads the file again. */
    public void load() {
        reload();
    }
}
