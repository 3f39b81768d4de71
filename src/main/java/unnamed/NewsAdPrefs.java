package unnamed;

import android.content.Context;

/**
 * The config of the news list's ads (main_news_ad.prop): their interval, default slot and load
 * options, read by NewsAdInserter.
 */
public final class NewsAdPrefs extends SecondPreferences {

    private static volatile NewsAdPrefs instance;

    private NewsAdPrefs(Context context) {
        super(context, "main_news_ad.prop");
    }

    public static NewsAdPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsAdPrefs.class) {
                if (instance == null) {
                    instance = new NewsAdPrefs(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
