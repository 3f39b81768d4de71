/*
 * Offers a single preferences store for news center settings, created on the first getInstance
 * call, with a helper that turns a stored distance into a non-negative offset.
 */
package unnamed;

import android.content.Context;

public class NewsCenterConfig extends PrefsStore {
    private static NewsCenterConfig instance;
    private Context context;
    private NewsCenterConfig(Context context) {
        super(context, "news_center_config.prop");
        this.context = context;
    }

    public static NewsCenterConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsCenterConfig.class) {
                if (instance == null) {
                    instance = new NewsCenterConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Subtracts 91 from the stored distance, which defaults to 170, and clamps at zero; the
     * default gives 79, and a stored 50 gives -41, which is clamped to 0.
     */
    public final int getTapsShowOffset() {
        int offset = getInt("news_center_taps_show_distance", 170) - 91;
        if (offset < 0) {
            offset = 0;
        }
        return offset;
    }
}
