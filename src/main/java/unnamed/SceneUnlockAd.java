package unnamed;

import android.content.Context;

/**
 * The unlock scene's ad settings, read from scene_unlock_ad.prop. reload() reads the file again after an update.
 */
public final class SceneUnlockAd extends PropConfig {

    private static SceneUnlockAd instance;

    private SceneUnlockAd(Context context) {
        super(context, "scene_unlock_ad.prop");
    }

    public static synchronized SceneUnlockAd getInstance(Context context) {
        if (instance == null) {
            instance = new SceneUnlockAd(context.getApplicationContext());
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
