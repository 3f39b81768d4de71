package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;

/**
 * The typed searches and addresses kept in BrowserProvider's search_record table that start with
 * the given text, newest first.
 */
public final class SearchRecordQuery {
    private SearchRecordQuery() {
    }

    public static Cursor query(ContentResolver resolver, String text) {
        return resolver.query(BrowserSettings.SEARCH_RECORD_URI, new String[]{"content"}, "content LIKE ?",
                new String[]{text + "%"}, "last_require_time DESC");
    }
}
