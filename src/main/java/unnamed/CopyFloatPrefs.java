/*
 * Lazily creates one shared prefs store backed by "s_copy_float.prop", using double-checked
 * locking. resetInstance always replaces it, and callers that already hold the old object keep
 * using that object.
 */
package unnamed;

import android.content.Context;

/**
 * Copy Float Preference
 */
public class CopyFloatPrefs extends PrefsStore {
    private static CopyFloatPrefs instance;
    private static final String CONFIG_PROP = "s_copy_float.prop";

    private CopyFloatPrefs(Context context, String name) {
        super(context, name);
    }

    public static CopyFloatPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (CopyFloatPrefs.class) {
                if (instance == null) {
                    instance = new CopyFloatPrefs(context, CONFIG_PROP);
                }
            }
        }
        return instance;
    }

    public static void resetInstance(Context context) {
        synchronized (CopyFloatPrefs.class) {
            instance = new CopyFloatPrefs(context, CONFIG_PROP);
        }
    }

    /**
     * 是否自动开启复制浮窗
     */
    public final boolean isAutoOpenEnabled() {
        // Only the exact value 1 enables auto-open. A missing key reads as 0, so auto-open stays
        // off.
        int enable = getInt("auto_open_copy_float", 0);
        return enable == 1;
    }

}
