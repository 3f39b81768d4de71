package unnamed;

import android.content.Context;

/**
 * The athene loading settings, read from athene_l.prop. reload() reads the file again after an update.
 */
public final class AtheneLoader extends PropConfig {

    private static AtheneLoader instance;

    private AtheneLoader(Context context) {
        super(context, "athene_l.prop");
    }

    public static synchronized AtheneLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AtheneLoader(context.getApplicationContext());
        }
        return instance;
    }

    public static void reload(Context context) {
        if (context == null) {
            return;
        }
        getInstance(context).reload();
    }
}
