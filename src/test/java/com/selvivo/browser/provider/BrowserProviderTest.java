/*
 * Runs the browser content provider end to end through the application's ContentResolver under
 * Robolectric, so every call reaches the provider registered for the authority in BASE. The
 * bookmark and count helpers build rows and count matching rows, and each test inserts its own
 * rows before asserting on them. The tests cover a full insert, query, update and delete cycle on
 * bookmarks, the answers for an unregistered path, a bulk insert where one row breaks a
 * constraint, and the joined view that pairs bookmarks with stored touch icons.
 */
package com.selvivo.browser.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bookmarks, search records and the bookmark/touch-icon join, through the manifest's authority. */
@RunWith(RobolectricTestRunner.class)
public class BrowserProviderTest {
    /**
     * Every URI in these tests is this prefix plus a table or view path, and the provider chooses
     * its table from that last path segment.
     */
    private static final String BASE = "content://com.su.per.speed.browser.provider.Browser/";
    private final ContentResolver resolver =
            RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Builds one bookmark row with the column names as the provider stores them, where "visite"
     * holds the visit count the joined view orders by. A null icon leaves touchicon_url as SQL
     * NULL, so no touch icon can be joined to that bookmark.
     */
    private static ContentValues bookmark(String title, String url, int visits, String icon) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("visite", visits);
        values.put("touchicon_url", icon);
        return values;
    }

    /**
     * Queries all columns and returns the row count, closing the cursor through
     * try-with-resources. A null cursor, which unknown paths give, would throw here, so it is only
     * called on registered tables.
     */
    private int count(Uri uri, String selection, String... args) {
        try (Cursor cursor = resolver.query(uri, null, selection, args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void bookmarksInsertQueryUpdateDelete() {
        Uri bookmarks = Uri.parse(BASE + "bookmarks");
        Uri first = resolver.insert(bookmarks, bookmark("News", "https://news.example/", 3, null));
        assertNotNull(first);
        resolver.insert(bookmarks, bookmark("Mail", "https://mail.example/", 1, null));

        // Both URLs match the LIKE pattern, where % spans the host name. Sorting by title puts
        // "Mail" before "News", so the first row read is "Mail".
        try (Cursor cursor = resolver.query(bookmarks, new String[] {"title"},
                "url LIKE ?", new String[] {"https://%.example/"}, "title")) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Mail", cursor.getString(0));
        }

        ContentValues rename = new ContentValues();
        rename.put("title", "Headlines");
        // update returns how many rows it changed: exactly one URL matches here, while the
        // selection on "none" below matches nothing and yields 0 rather than an error.
        assertEquals(1, resolver.update(bookmarks, rename, "url = ?",
                new String[] {"https://news.example/"}));
        assertEquals(1, count(bookmarks, "title = ?", "Headlines"));
        assertEquals(0, resolver.update(bookmarks, rename, "url = ?", new String[] {"none"}));

        // delete returns its count of removed rows, 2 for both bookmarks, and the follow-up count
        // confirms that none are left.
        assertEquals(2, resolver.delete(bookmarks, "url LIKE ?", new String[] {"https://%.example/"}));
        assertEquals(0, count(bookmarks, "url LIKE ?", "https://%.example/"));
    }

    @Test
    public void unknownPathIsRejected() {
        // No table or view is registered under this path, so insert and query give null while
        // delete and bulkInsert report 0 rows.
        Uri bad = Uri.parse(BASE + "no_such_table");
        ContentValues values = new ContentValues();
        values.put("content", "x");
        assertNull(resolver.insert(bad, values));
        assertNull(resolver.query(bad, null, null, null, null));
        assertEquals(0, resolver.delete(bad, null, null));
        assertEquals(0, resolver.bulkInsert(bad, new ContentValues[] {values}));
    }

    @Test
    public void bulkInsertCountsRowsAndSkipsFailedOnes() {
        ContentValues good = new ContentValues();
        good.put("touchicon_url", "https://a.example/icon.png");
        good.put("touchicon_data", new byte[] {1, 2});
        ContentValues missingData = new ContentValues(); // touchicon_data is NOT NULL
        missingData.put("touchicon_url", "https://b.example/icon.png");
        Uri icons = Uri.parse(BASE + "touchicon_info");
        // bulkInsert counts only the rows it stored: the row without touchicon_data fails its NOT
        // NULL constraint and is skipped without undoing the good row, so the result is 1 and not
        // 2.
        assertEquals(1, resolver.bulkInsert(icons, new ContentValues[] {good, missingData}));
        // In LIKE, _ matches exactly one character, so the pattern would match both a.example and
        // b.example, yet only a's row exists.
        assertEquals(1, count(icons, "touchicon_url LIKE ?", "https://_.example/icon.png"));
    }

    @Test
    public void joinedViewOrdersByVisitsAndAttachesTouchIcon() {
        Uri bookmarks = Uri.parse(BASE + "bookmarks");
        // "Rare" has 1 visit and no icon. "Often" has 9 visits and names the icon URL that the
        // touchicon_info row below stores, which lets the view attach that row's data.
        resolver.insert(bookmarks, bookmark("Rare", "https://rare.org/", 1, null));
        resolver.insert(bookmarks, bookmark("Often", "https://often.org/", 9,
                "https://often.org/touch.png"));
        ContentValues icon = new ContentValues();
        icon.put("touchicon_url", "https://often.org/touch.png");
        icon.put("touchicon_data", new byte[] {7});
        resolver.insert(Uri.parse(BASE + "touchicon_info"), icon);

        try (Cursor cursor = resolver.query(Uri.parse(BASE + "bookmark_and_touchicon_info"),
                null, null, null, null)) {
            // The query passes no sort order, yet "Often" comes first, so the view itself orders
            // by visits with the highest first. Its touchicon_data byte 7 comes from the joined
            // icon row, and "Rare" still follows even though it has no icon.
            cursor.moveToFirst();
            assertEquals("Often", cursor.getString(cursor.getColumnIndex("title")));
            assertEquals(7, cursor.getBlob(cursor.getColumnIndex("touchicon_data"))[0]);
            cursor.moveToNext();
            assertEquals("Rare", cursor.getString(cursor.getColumnIndex("title")));
        }
    }
}
