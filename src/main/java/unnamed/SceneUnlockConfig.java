package unnamed;

import android.content.Context;

/**
 * The unlock scene's parameters, read from scene_unlock_param.prop. reload() reads the file again after an update.
 */
public final class SceneUnlockConfig extends PropConfig {

    private static SceneUnlockConfig instance;

    private SceneUnlockConfig(Context context) {
        super(context, "scene_unlock_param.prop");
    }

    public static synchronized SceneUnlockConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SceneUnlockConfig(context.getApplicationContext());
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
