/*
 * Keeps one process-wide PrefsStore over popup_scene.prop; reloadConfig rereads the file, where a
 * copy in the files folder wins over the one in assets.
 */
package unnamed;

import android.content.Context;

/**
 * The popup-scene module's config (popup_scene.prop).
 */
public final class PopupScene extends PrefsStore {

    private static volatile PopupScene instance;
    public final Context context;

    private PopupScene(Context context) {
        super(context, "popup_scene.prop");
        this.context = context;
    }

    public static PopupScene getInstance(Context context) {
        if (instance == null) {
            synchronized (PopupScene.class) {
                if (instance == null) {
                    // The application context is stored, so the singleton never holds on to an
                    // activity.
                    instance = new PopupScene(context.getApplicationContext());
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
