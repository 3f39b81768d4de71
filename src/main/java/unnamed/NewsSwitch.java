/*
 * Holds one application-context instance and asks NewsPrefs on every call, so a config reload
 * changes the answer without a new instance.
 */
package unnamed;

import android.content.Context;

/**
 * The switch for news in China (news_config.prop "news.cn.enable", off by default).
 */
public final class NewsSwitch {
    private static NewsSwitch instance;
    private final Context context;

    private NewsSwitch(Context context) {
        this.context = context;
    }

    public static synchronized NewsSwitch getInstance(Context context) {
        if (instance == null) {
            instance = new NewsSwitch(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Only the value 1 means on; the default 0 covers a missing key.
     */
    public boolean isEnabled() {
        return NewsPrefs.getInstance(context).getInt("news.cn.enable", 0) == 1;
    }
}
