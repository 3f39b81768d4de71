package unnamed;

import android.content.Context;

/**
 * The athene click settings, read from athene_click.prop. reload() reads the file again after an update.
 */
public final class AtheneClickLoader extends PropConfig {

    private static AtheneClickLoader instance;

    private AtheneClickLoader(Context context) {
        super(context, "athene_click.prop");
    }

    public static synchronized AtheneClickLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AtheneClickLoader(context.getApplicationContext());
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
