/*
 * Holds one lazily created PrefsStore named "s_p_global.prop", built under a class lock from the
 * application context, so the singleton does not hold on to a short-lived context passed in.
 */
package unnamed;

import android.content.Context;

/**
 * 全局的属性保存类
 *
 */
public class SearchGlobalPrefs extends PrefsStore {

    private static SearchGlobalPrefs instance;

    private SearchGlobalPrefs(Context c, String name) {
        super(c, name);
    }

    public static SearchGlobalPrefs getInstance(Context c) {
        if (instance == null) {
            synchronized (SearchGlobalPrefs.class) {
                if (instance == null) {
                    instance = new SearchGlobalPrefs(c.getApplicationContext(), "s_p_global.prop");
                }
            }
        }
        return instance;
    }
}
