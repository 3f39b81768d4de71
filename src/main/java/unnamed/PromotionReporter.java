/*
 * Sends one statistics event per promotion tap, carrying the promotion's flag and the caller's
 * mode as a string.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Counts taps on the header's promotions.
 */
public final class PromotionReporter {
    public ActionController actionController;

    public PromotionReporter(Context context) {
    }

    public void report(PromotionBean promotionBean, int mode) {
        // A null promotion sends nothing.
        if (promotionBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "promotion_click");
        bundle.putString("flag_s", promotionBean.flag);
        // The mode goes as text: mode 2 is sent as "2".
        bundle.putString("type_s", String.valueOf(mode));
        StatsLogger.sendEvent(67240565, bundle);
    }
}
