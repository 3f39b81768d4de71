package unnamed;

import android.content.Context;

/**
 * The ads of the pop-up scenes, read from t_p_p_c.prop. reload() reads the file again after an update.
 */
public final class PopupSceneAdConfig extends PropConfig {

    private static PopupSceneAdConfig instance;

    private PopupSceneAdConfig(Context context) {
        super(context, "t_p_p_c.prop");
    }

    public static synchronized PopupSceneAdConfig getInstance(Context context) {
        if (instance == null) {
            instance = new PopupSceneAdConfig(context.getApplicationContext());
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
