/*
 * Drives the download-item table through the ContentResolver, covering selection-based insert,
 * update, query and delete, the per-row URI that insert returns, and a path the provider does not
 * match. The item helper builds rows keyed by task_id, and each test reads back only rows it
 * inserted itself.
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

/** Download items through the manifest's authority, as the download manager keeps them. */
@RunWith(RobolectricTestRunner.class)
public class DownloadProviderTest {
    private static final String BASE = "content://com.su.per.speed.browser.provider.download/";
    private final ContentResolver resolver =
            RuntimeEnvironment.getApplication().getContentResolver();

    private static ContentValues item(int taskId, String name, int state) {
        ContentValues values = new ContentValues();
        values.put("task_id", taskId);
        values.put("url", "https://files.example/" + name);
        values.put("file_name", name);
        values.put("state", state);
        return values;
    }

    @Test
    public void downloadItemsInsertQueryUpdateDelete() {
        Uri items = Uri.parse(BASE + "download_item_info");
        assertNotNull(resolver.insert(items, item(1, "a.zip", 0)));
        assertNotNull(resolver.insert(items, item(2, "b.pdf", 0)));

        ContentValues done = new ContentValues();
        done.put("state", 3);
        // Only task 2 matches the selection, so one row's state becomes 3.
        assertEquals(1, resolver.update(items, done, "task_id = ?", new String[] {"2"}));

        try (Cursor cursor = resolver.query(items, new String[] {"file_name", "state"},
                "task_id IN (1, 2)", null, "task_id")) {
            assertEquals(2, cursor.getCount());
            cursor.moveToPosition(1);
            assertEquals("b.pdf", cursor.getString(0));
            assertEquals(3, cursor.getInt(1));
        }

        // Deleting by file name removes task 1 only, so one of the two rows is left.
        assertEquals(1, resolver.delete(items, "file_name = ?", new String[] {"a.zip"}));
        try (Cursor cursor = resolver.query(items, null, "task_id IN (1, 2)", null, null)) {
            assertEquals(1, cursor.getCount());
        }
    }

    @Test
    public void rowUriReachesOnlyItsRow() {
        Uri items = Uri.parse(BASE + "download_item_info");
        // insert returns a URI naming the new row. Query, update and delete through that URI act
        // on that row alone, even with null selections.
        Uri first = resolver.insert(items, item(5, "e.zip", 1));
        resolver.insert(items, item(6, "f.zip", 1));
        try (Cursor cursor = resolver.query(first, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("e.zip", cursor.getString(cursor.getColumnIndex("file_name")));
        }
        ContentValues done = new ContentValues();
        done.put("state", 2);
        // A null selection on the row URI still updates only task 5: task 6 keeps its state of 1,
        // as the next query shows.
        assertEquals(1, resolver.update(first, done, null, null));
        try (Cursor cursor = resolver.query(items, new String[] {"state"}, "task_id = 6", null, null)) {
            cursor.moveToFirst();
            assertEquals(1, cursor.getInt(0));
        }
        // Deleting through the row URI removes the single row it names.
        assertEquals(1, resolver.delete(first, null, null));
    }

    @Test
    public void unknownPathIsRejected() {
        // The registered path is "download_item_info", and this similar name matches nothing, so
        // insert and query give null and update changes 0 rows.
        Uri bad = Uri.parse(BASE + "download_items");
        assertNull(resolver.insert(bad, item(3, "c.txt", 0)));
        assertNull(resolver.query(bad, null, null, null, null));
        assertEquals(0, resolver.update(bad, item(3, "c.txt", 1), null, null));
    }
}
