package unnamed;

import android.content.Context;

/**
 * Links and sizes of the red envelope pages; the links open as Navigator2 opens them.
 */
public final class Navigator {

    public static void open(Context context, String url) {
        Navigator2.open(context, url);
    }

    public static void openLink(Context context, String url) {
        Navigator2.open(context, url);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }
}
