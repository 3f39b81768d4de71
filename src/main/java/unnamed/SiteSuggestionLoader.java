/*
 * load starts a new thread that runs query and calls the listener on that same worker thread, so a
 * listener that touches views must post to the UI itself. query reads the bookmark rows that are
 * not folders, ordered by visit count, and copies up to MAX of them.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Loads the sites offered on the add-top-site screen: bookmarks and history of BrowserProvider,
 * most visited first, on a worker thread.
 */
public final class SiteSuggestionLoader {
    static final Uri BOOKMARKS_URI = Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmarks");
    /**
     * Cap on the rows copied; cursor rows past it are left unread.
     */
    private static final int MAX = 30;

    public interface SuggestionListener {
        void onSuggestionsLoaded(ArrayList<SuggestionItem> result);
    }

    private final Context context;

    public SiteSuggestionLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(final SuggestionListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onSuggestionsLoaded(query());
            }
        }, "site-suggestions").start();
    }

    ArrayList<SuggestionItem> query() {
        ArrayList<SuggestionItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(BOOKMARKS_URI,
                    new String[]{"title", "url", "favicon"}, "folder = ?", new String[]{"0"}, "visite DESC");
            // The size check follows moveToNext, so at most 30 items are added, and a null cursor
            // gives an empty list.
            while (cursor != null && cursor.moveToNext() && list.size() < MAX) {
                SuggestionItem item = new SuggestionItem();
                item.title = cursor.getString(0);
                item.url = cursor.getString(1);
                item.icon = cursor.getBlob(2);
                list.add(item);
            }
        } catch (Exception e) {
        } finally {
            // The cursor is closed on every path; a failure partway through returns the items read
            // before it.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
