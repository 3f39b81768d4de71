package unnamed;

import android.content.Context;

/**
 * Settings of the red envelope guide from "red_guide.prop": its style, which is also the name of
 * the theme its pictures and colours come from (none: the bundled look).
 */
public final class GuideStyleConfig extends PrefsStore {

    private static GuideStyleConfig instance;

    private GuideStyleConfig(Context context) {
        super(context, "red_guide.prop");
    }

    public static GuideStyleConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (GuideStyleConfig.class) {
                if (instance == null) {
                    instance = new GuideStyleConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final String getStyle() {
        return get("red.guide.style", "");
    }
}
