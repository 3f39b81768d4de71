package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

/**
 * Small search helpers of the address bar: voice search, the chosen engine's name, engine colours.
 */
public final class SearchUtils {

    private SearchUtils() {
    }

    public static void startVoiceSearch(Activity activity) {
        VoiceSearchLauncher.startVoiceSearch(activity);
    }

    public static String getSearchEngineName(Context context) {
        return SearchEngineHelper.getInstance(context).getEngineName(context);
    }

    /** "#RRGGBB" or "#AARRGGBB"; anything else gives the default blue. */
    public static int parseColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // falls back below
            }
        }
        return 0xFF2196F3;
    }
}
