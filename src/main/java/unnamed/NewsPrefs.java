package unnamed;

import android.content.Context;

/**
 * The values of news_config.prop; a config update of that file reloads them.
 */
public final class NewsPrefs extends PrefsStore {

    private static volatile NewsPrefs instance;

    private NewsPrefs(Context context) {
        super(context, "news_config.prop");
    }

    public static NewsPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsPrefs.class) {
                if (instance == null) {
                    instance = new NewsPrefs(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
