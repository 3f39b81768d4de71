/*
 * Checks the address suggestion view against a local suggestion server: server completions come
 * first, then matching bookmark and history rows; a tapped row opens in the controller's web view;
 * a failing server leaves only the typed text; and a tap below the list hides the keyboard. setUp
 * starts the server and stores its URL in the "superman_suggestion" preferences before the
 * activity is built, then wires a controller and a fresh view to each other. Each test types
 * through type(), which waits for the server's answer, reads rows back through row(), and the
 * server is stopped after every test.
 */
package org.solrirel.litebrowser.widgets.addressbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.su.per.speed.browser.R;
import com.superman.suggestion.SuggestionServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.solrirel.litebrowser.main.BrowserUi;
import org.solrirel.litebrowser.main.LiteBrowserActivity;
import org.solrirel.litebrowser.main.MainUtil;

import java.time.Duration;

/** The older version's address suggestions: the suggestion service's completions, bookmarks and history. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.solrirel.litebrowser.widgets.addressbar")
public class AddressSuggestionViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SuggestionServerStub server;
    private LiteBrowserActivity activity;
    private MainUtil controller;
    private AddressSuggestionView view;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // The test's expected rows show that the server appends these two suffixes to the typed
        // text, so typing "exa" gives the completions "exa maps" and "exa news".
        server = new SuggestionServerStub(0, " maps", " news");
        // commit() writes at once, so the server URL is already stored when the activity is built
        // on the next line.
        app.getSharedPreferences("superman_suggestion", Context.MODE_PRIVATE).edit()
                .putString("server_url", server.baseUrl()).commit();
        activity = Robolectric.buildActivity(LiteBrowserActivity.class).setup().get();
        // the older browser screen's controller, as LiteBrowserActivity sets it up
        controller = new MainUtil(activity);
        controller.setUiController(new BrowserUi(activity, controller));
        controller.start();
        // The view is built with no attribute set and then given the controller; clicks on its
        // rows are checked through that controller's web view.
        view = new AddressSuggestionView(activity, null);
        view.setMainUiController(controller);
        list = (ListView) view.findViewById(R.id.suggestion_listview);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Inserts one row into the browser provider's bookmarks table: bookmark 1 makes it a bookmark,
     * 0 leaves it a history entry only, and each row counts one visit.
     */
    private void visit(String title, String url, int bookmark) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("bookmark", bookmark);
        values.put("visite", 1);
        app.getContentResolver().insert(
                Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmarks"), values);
    }

    /**
     * Remembers how many queries the server has answered, then runs the main looper 200 ms ahead
     * so work that updateQuery posted can start. It polls every 10 ms, at most 300 times (about 3
     * s), for a new answer, waits 100 ms more, and idles the main looper so the delivered result
     * reaches the list; if no answer comes, it carries on after the last try.
     */
    private void type(String text) throws Exception {
        int before = server.answered;
        view.updateQuery(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (int i = 0; i < 300 && server.answered == before; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A completion row has no URL, so its text comes out as, for example, "exa maps null".
     */
    private String row(int position) {
        SuggestionItem item = (SuggestionItem) list.getAdapter().getItem(position);
        return item.text + " " + item.url;
    }

    @Test
    public void completionsBookmarksAndHistoryAreListedAndOpen() throws Exception {
        visit("Example", "http://example.com/", 1);
        visit("Example Org", "http://example.org/", 0);
        visit("Other", "http://other.net/", 1);
        type("exa");
        // Two completions and the two sites whose titles match "exa"; "Other" does not match and
        // is left out.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("exa maps null", row(0));
        assertEquals("exa news null", row(1));
        assertEquals("Example http://example.com/", row(2));
        assertEquals("Example Org http://example.org/", row(3));
        assertEquals("https://www.google.com/search?q=%s", server.lastEngine);

        // Position 2 is the "Example" bookmark, which loads its own URL; position 1 is a
        // completion, which loads as a search in the engine template, with its space encoded as
        // "+".
        list.performItemClick(null, 2, 2);
        assertEquals("http://example.com/", shadowOf(controller.getWebView()).getLastLoadedUrl());
        list.performItemClick(null, 1, 1);
        assertEquals("https://www.google.com/search?q=exa+news", shadowOf(controller.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void aFailingServerOffersTheTextItselfAndAnEmptyTextListsNothing() throws Exception {
        // With the server failing, the only row is the typed text itself, without a URL.
        server.failing = true;
        type("weather");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("weather null", row(0));

        type("");
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aTapUnderTheListHidesTheKeyboard() {
        // A focused field with the keyboard shown, so the test can see whether the blank area's
        // click hides it.
        EditText field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        view.findViewById(R.id.view_suggestion_blank).performClick();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
