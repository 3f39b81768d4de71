/*
 * A process-wide singleton that inserts quick-link rows into the content provider's quick-link
 * table through the application's ContentResolver.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * Quick links of the home page: rows of BrowserProvider's t_h_r table.
 */
public final class QuickLinkManager {
    static final Uri QUICK_LINKS_URI = Uri.parse("content://com.su.per.speed.browser.provider.Browser/t_h_r");
    private static QuickLinkManager instance;
    private final Context context;

    private QuickLinkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot create two instances; only the context from the first
     * call is ever used.
     */
    public static synchronized QuickLinkManager getInstance(Context context) {
        if (instance == null) {
            instance = new QuickLinkManager(context);
        }
        return instance;
    }

    public void addQuickLink(String url, String title, String imgUrl, int pos, boolean deleted, String key, String word) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", title);
        values.put("imgUrl", imgUrl);
        values.put("pos", pos);
        // The deleted flag is written as an integer column value: 1 for true, 0 for false.
        values.put("isDel", deleted ? 1 : 0);
        values.put("key", key);
        values.put("word", word);
        // Each column name above must match the provider's table, because the ContentValues keys
        // are passed to insert unchanged.
        context.getContentResolver().insert(QUICK_LINKS_URI, values);
    }
}
