/*
 * Keeps one process-wide PrefsStore over popup_scene_ad.prop, built on the first getInstance call;
 * reloadConfig rereads the file after an update.
 */
package unnamed;

import android.content.Context;

/**
 * The popup-scene module's ad config (popup_scene_ad.prop).
 */
public final class PopupSceneHelper extends PrefsStore {

    /**
     * Volatile so that the unlocked first check in getInstance sees a fully built instance once
     * another thread has published it.
     */
    private static volatile PopupSceneHelper instance;
    public final Context context;

    private PopupSceneHelper(Context context) {
        super(context, "popup_scene_ad.prop");
        this.context = context;
    }

    public static PopupSceneHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PopupSceneHelper.class) {
                if (instance == null) {
                    instance = new PopupSceneHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Reads the prop file again after a remote update. */
    public void reloadConfig() {
        reload();
    }
}
