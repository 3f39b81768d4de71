/*
 * Runs the second download provider through the ContentResolver: saved pages through
 * SavedPageContract.CONTENT_URI, and marked-ad records through a path under BASE. One test runs
 * insert, update, query and delete on saved pages; the other stores a marked-ad row and checks
 * that a path the provider does not match is refused.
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

import unnamed.SavedPageContract;

/** Saved pages and marked ads through the manifest's authority. */
@RunWith(RobolectricTestRunner.class)
public class DownloadProvider2Test {
    private static final String BASE = "content://com.su.per.speed.browser.provider.download2/";
    private final ContentResolver resolver =
            RuntimeEnvironment.getApplication().getContentResolver();

    private static ContentValues page(String title, String path) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("path", path);
        values.put("url", "https://pages.example/" + title);
        return values;
    }

    @Test
    public void savedPagesInsertQueryUpdateDelete() {
        Uri pages = SavedPageContract.CONTENT_URI;
        assertNotNull(resolver.insert(pages, page("first", "/sdcard/first.mht")));
        assertNotNull(resolver.insert(pages, page("second", "/sdcard/second.mht")));

        ContentValues renamed = new ContentValues();
        renamed.put("name", "Second page");
        // Only the row titled "second" matches, so exactly one row changes: its "name" column is
        // set and its title stays the same.
        assertEquals(1, resolver.update(pages, renamed, "title = ?", new String[] {"second"}));

        try (Cursor cursor = resolver.query(pages, new String[] {"title", "name"},
                "url LIKE ?", new String[] {"https://pages.example/%"}, "title")) {
            assertEquals(2, cursor.getCount());
            // Sorting by title puts "first" before "second", so the last row is the renamed page
            // and its name column reads "Second page".
            cursor.moveToLast();
            assertEquals("Second page", cursor.getString(1));
        }

        // Both pages match the URL pattern, so the delete reports 2 removed rows.
        assertEquals(2, resolver.delete(pages, "url LIKE ?", new String[] {"https://pages.example/%"}));
    }

    @Test
    public void markedAdsAndUnknownPath() {
        ContentValues ad = new ContentValues();
        ad.put("page_url_host", "ads.example");
        ad.put("rule_item", "div.banner");
        ad.put("block_ad_count", 2);
        // A marked-ad row with host, rule and count columns is stored, and insert returns its row
        // URI.
        assertNotNull(resolver.insert(Uri.parse(BASE + "marked_ad_info"), ad));

        // The provider does not match this path, so insert and query give null and delete removes
        // 0 rows.
        Uri bad = Uri.parse(BASE + "saved_pages");
        assertNull(resolver.insert(bad, page("third", "/sdcard/third.mht")));
        assertNull(resolver.query(bad, null, null, null, null));
        assertEquals(0, resolver.delete(bad, null, null));
    }
}
