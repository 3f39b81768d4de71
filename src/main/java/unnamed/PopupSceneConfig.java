package unnamed;

import android.content.Context;

/**
 * The pop-up scene settings, read from t_p_p_a.prop. reload() reads the file again after an update.
 */
public final class PopupSceneConfig extends PropConfig {

    private static PopupSceneConfig instance;

    private PopupSceneConfig(Context context) {
        super(context, "t_p_p_a.prop");
    }

    public static synchronized PopupSceneConfig getInstance(Context context) {
        if (instance == null) {
            instance = new PopupSceneConfig(context.getApplicationContext());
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
