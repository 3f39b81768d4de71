/*
 * Converts a length in dp to whole pixels at the display's density, rounding half up.
 */
package unnamed;

import android.content.Context;

public final class UiUtils {
    private UiUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
