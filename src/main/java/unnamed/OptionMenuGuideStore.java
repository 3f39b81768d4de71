/*
 * A lazily created singleton store for the option menu guide, backed by a PrefsStore named
 * option_menu_guide.prop and built with double-checked locking.
 */
package unnamed;

import android.content.Context;

public class OptionMenuGuideStore extends PrefsStore {

    private static OptionMenuGuideStore instance;

    private OptionMenuGuideStore(Context appContext) {
        super(appContext, "option_menu_guide.prop");
    }

    public static OptionMenuGuideStore getInstance(Context appContext) {
        if (null == instance) {
            synchronized (OptionMenuGuideStore.class) {
                if (null == instance) {
                    // The Application context is kept instead of the caller's, so the singleton
                    // holds no Activity.
                    instance = new OptionMenuGuideStore(appContext.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private static boolean guideShown = false;

}
