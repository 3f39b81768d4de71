package unnamed;

import android.content.Context;

/**
 * The values of fb_helper.prop; a config update of that file reloads them.
 */
public final class FbPrefs extends PrefsStore {

    private static volatile FbPrefs instance;

    private FbPrefs(Context context) {
        super(context, "fb_helper.prop");
    }

    public static FbPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (FbPrefs.class) {
                if (instance == null) {
                    instance = new FbPrefs(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** The comma separated package names the Facebook helper watches; empty when none. */
    public String getIds() {
        return get("c.fb.hp.ids", "");
    }
}
