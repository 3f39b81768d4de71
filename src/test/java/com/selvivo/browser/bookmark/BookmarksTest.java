/*
 * Robolectric tests of the bookmark, history and saved-page screen: rows are seeded straight into
 * the content providers, then the test drives list rows, the long-press popup, edit mode and the
 * delete button as a user would. Pages of the view pager are found through the tag format
 * FragmentPagerAdapter gives its fragments, "android:switcher:<pager id>:<index>", and the tests
 * use index 0 for bookmarks, 1 for history and 2 for saved pages. Edits and deletions are checked
 * both in the list adapters and by querying the provider again, so a change that only touched the
 * views would fail. The bookmark editor is built from the intent the list starts, and its result
 * is handed back to the list by hand.
 */
package com.selvivo.browser.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.EditableListFragment;

/** The bookmark and history screen as the option menu opens it, over BrowserProvider's rows. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    /**
     * Content URI of the provider's bookmarks table; history rows live in the same table and are
     * told apart by the bookmark column, 1 or 0, as insert fills it.
     */
    static final Uri BOOKMARKS = Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmarks");
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * created and date get the same time, so ordering by either gives the same order; with 1000,
     * 2000 and 3000, "Three" is the newest bookmark and "One" the oldest.
     */
    private void insert(String title, String url, int bookmark, long time) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("bookmark", bookmark);
        values.put("created", time);
        values.put("date", time);
        resolver.insert(BOOKMARKS, values);
    }

    /**
     * The fragment exists only after the pager has built it, which is why each caller idles the
     * main looper first; an unbuilt page gives a NullPointerException here.
     */
    private ListView page(Activity activity, int index) {
        EditableListFragment fragment = (EditableListFragment) activity.getFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
        return (ListView) fragment.getView().findViewById(R.id.list);
    }

    /**
     * Counts the rows matching a raw SQL selection; try-with-resources closes the cursor even if
     * getCount throws.
     */
    private int count(String selection) {
        try (Cursor c = resolver.query(BOOKMARKS, null, selection, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void listsEditsDeletesBookmarksAndShowsHistory() {
        // Clearing first means the counts below see only the five rows inserted here.
        resolver.delete(BOOKMARKS, null, null); // the provider's database outlives other test classes
        insert("One", "https://one.example/", 1, 1000);
        insert("Two", "https://two.example/", 1, 2000);
        insert("Three", "https://three.example/", 1, 3000);
        // Both visits carry the current time, one a second earlier, so they fall on the same day;
        // "Visited A" is the newer one.
        insert("Visited A", "https://a.example/", 0, System.currentTimeMillis());
        insert("Visited B", "https://b.example/", 0, System.currentTimeMillis() - 1000);
        Activity activity = Robolectric.buildActivity(BookMarkAndHistoryActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), BookMarkAndHistoryActivity.class.getName())).setup().get();
        // Idling lets the view pager create its fragments and the lists load their rows before
        // page() looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = page(activity, 0);
        // Only the three rows with bookmark = 1 appear; the two visits are not bookmarks.
        assertEquals(3, list.getAdapter().getCount());

        // long press the newest ("Three"), edit it in EditActivity, and take its result back
        list.getAdapter().getView(0, null, list).performLongClick();
        // The popup opened by the long press is reached through the fragment adapter's menuPopup
        // field.
        PopupWindow menu = ((unnamed.BookmarkFragment) activity.getFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0")).adapter.menuPopup;
        menu.getContentView().findViewById(R.id.menu_edit).performClick();
        // The list starts the editor for a result; the test takes that intent and builds
        // EditActivity from it, since Robolectric does not launch started activities itself.
        Intent editIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("Three", editIntent.getStringExtra("com.selvivo.browser.EDIT.name"));
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Third site");
        // right_text is the save action; finishing shows the new name was accepted.
        edit.findViewById(R.id.right_text).performClick();
        assertTrue(edit.isFinishing());
        // The result goes back to the list activity, which must write it to the provider:
        // afterwards exactly one row has the new title and the unchanged URL.
        shadowOf(activity).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals(1, count("title = 'Third site' AND url = 'https://three.example/'"));

        // edit mode: select two, delete them
        activity.findViewById(R.id.right_image).performClick();
        list.getAdapter().getView(0, null, list).performClick();
        list.getAdapter().getView(1, null, list).performClick();
        activity.findViewById(R.id.delete_btn).performClick();
        // The LIKE pattern also matches the visited pages' URLs, so bookmark = 1 is what limits
        // the count to the one bookmark left.
        assertEquals(1, count("bookmark = 1 AND url LIKE '%.example/'"));
        assertEquals(1, list.getAdapter().getCount());

        // tapping the one left opens it in the browser
        list.getAdapter().getView(0, null, list).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuperBrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://one.example/", open.getDataString());

        // the history page: one day header and the two visited pages
        Activity again = Robolectric.buildActivity(BookMarkAndHistoryActivity.class,
                new Intent().putExtra("pageIndex", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView history = page(again, 1);
        // Three entries: one day header at position 0, then both visits, newest first, so item 1
        // is "Visited A".
        assertEquals(3, history.getAdapter().getCount());
        assertEquals("Visited A", ((unnamed.HistoryItem) history.getAdapter().getItem(1)).text);
    }

    @Test
    public void editorRefusesEmptyOrBadNamesAndClosesWithoutInput() {
        // The editor takes the current name and URL as extras.
        Intent intent = new Intent().putExtra("com.selvivo.browser.EDIT.name", "Site")
                .putExtra("com.selvivo.browser.EDIT.url", "https://site.example/");
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_name)).setText("a/b");
        edit.findViewById(R.id.right_text).performClick();
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.toast_invalid_name), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Site");
        ((EditText) edit.findViewById(R.id.edit_url)).setText("  ");
        edit.findViewById(R.id.right_text).performClick();
        assertFalse(edit.isFinishing());

        // Without extras the editor finishes at once during setup and sets no result.
        EditActivity empty = Robolectric.buildActivity(EditActivity.class, new Intent()).setup().get();
        assertTrue(empty.isFinishing());
        assertNull(shadowOf(empty).getResultIntent());
    }

    @Test
    public void savedPagesAreListedOpenedAndDeletedWithTheirFiles() throws Exception {
        // Real files in a temporary folder let the test check that deleting an entry also removes
        // its file on disk.
        java.io.File dir = java.nio.file.Files.createTempDirectory("saved").toFile();
        // Each entry is title, file name and saved time; the second has an empty title, which the
        // list should replace.
        String[][] pages = {{"News page", "news.mht", "2000"}, {"", "untitled.mht", "1000"}};
        for (String[] page : pages) {
            java.io.File file = new java.io.File(dir, page[1]);
            file.createNewFile();
            ContentValues values = new ContentValues();
            values.put("title", page[0]);
            values.put("name", page[1]);
            values.put("path", file.getPath());
            values.put("url", "https://" + page[1] + ".example/");
            values.put("saved_time", Long.parseLong(page[2]));
            // The path column holds the file's full path, the one the open intent passes on and
            // the delete removes.
            resolver.insert(unnamed.SavedPageContract.CONTENT_URI, values);
        }
        Activity activity = Robolectric.buildActivity(BookMarkAndHistoryActivity.class,
                new Intent().putExtra("pageIndex", 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = page(activity, 2);
        // Rows run newest saved first, so "News page" at 2000 is row 0 and the untitled page at
        // 1000 is row 1.
        assertEquals(2, list.getAdapter().getCount());
        // listed under its title, or its file name when it has none
        android.view.View row = list.getAdapter().getView(1, null, list);
        // With an empty title, the row shows the file name instead.
        assertEquals("untitled.mht", ((android.widget.TextView) row.findViewById(R.id.item_title)).getText().toString());

        // Opening a saved page passes the file path as an extra, not the page's URL.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(new java.io.File(dir, "news.mht").getPath(), open.getStringExtra("extra_saved_page_file_name"));

        // A new activity is built for the delete, over the same two provider rows.
        Activity again = Robolectric.buildActivity(BookMarkAndHistoryActivity.class,
                new Intent().putExtra("pageIndex", 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = page(again, 2);
        again.findViewById(R.id.right_image).performClick();
        // In edit mode the item click at position 1 selects the untitled page; the delete then
        // removes its row and its file, while the news file stays.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        again.findViewById(R.id.delete_btn).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(new java.io.File(dir, "untitled.mht").exists());
        assertTrue(new java.io.File(dir, "news.mht").exists());
    }
}
