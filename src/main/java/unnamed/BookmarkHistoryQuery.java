package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Bookmarks and visited pages (the bookmarks table of BrowserProvider) whose title or address holds
 * the typed text, bookmarks first, then the most visited.
 */
public final class BookmarkHistoryQuery {
    static final Uri BOOKMARKS_URI = Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmarks");
    static final int LIMIT = 10;

    private BookmarkHistoryQuery() {
    }

    public static Cursor query(ContentResolver resolver, String text) {
        String like = "%" + text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        return resolver.query(BOOKMARKS_URI,
                new String[]{"title", "url", "bookmark", "favicon", "touchicon_url"},
                "folder = 0 AND (url LIKE ? ESCAPE '\\' OR title LIKE ? ESCAPE '\\')",
                new String[]{like, like},
                "bookmark DESC, visite DESC LIMIT " + LIMIT);
    }
}
