package unnamed;

import android.content.Context;

/**
 * The config of the news interstitial shown after a locker click
 * (locker_click_news_interstitial.prop).
 */
public final class NewsInterstitial extends PrefsStore {

    private static volatile NewsInterstitial instance;

    private NewsInterstitial(Context context) {
        super(context, "locker_click_news_interstitial.prop");
    }

    /** Reads the file again, creating the holder on first use. */
    public static void reload(Context context) {
        if (instance == null) {
            synchronized (NewsInterstitial.class) {
                if (instance == null) {
                    instance = new NewsInterstitial(context.getApplicationContext());
                    return;
                }
            }
        }
        instance.reload();
    }
}
