/*
 * Holds the usage card's show count and last show time. Both are read once from usage_card_prefs
 * when the single instance is built, and both default to 0. The fields are public and mutable, and
 * this class never writes them back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How often and when the news list's usage-permission (authority) card was last shown.
 */
public final class UsageCardStore {
    private static UsageCardStore instance;
    public final SharedPreferences prefs;
    public int showCount;
    public long lastShowTime;

    private UsageCardStore(Context context) {
        prefs = context.getSharedPreferences("usage_card_prefs", Context.MODE_PRIVATE);
        showCount = prefs.getInt("usage_card_showed", 0);
        lastShowTime = prefs.getLong("usage_card_pref_show_time", 0);
    }

    public static synchronized UsageCardStore getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the cached instance never holds an activity.
            instance = new UsageCardStore(context.getApplicationContext());
        }
        return instance;
    }
}
