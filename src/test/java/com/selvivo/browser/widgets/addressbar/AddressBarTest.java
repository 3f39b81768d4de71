/*
 * Builds the main screen after consent and drives its address bar through small helpers.
 * bookmark() inserts rows through the browser's content provider. type() focuses the field and
 * sets its text, and go() also sends IME_ACTION_GO and drains the main looper. tabUrl() reads the
 * current tab's URL. The tests cover bookmark suggestions, turning Go input into an address or a
 * search with the engine stored in PrefUtils, and the long-press copy and paste card.
 */
package com.selvivo.browser.widgets.addressbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.suggestion.views.NewSearchSuggestionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefUtils;

/** The main screen's address bar: suggestions from bookmarks, Go with an address or a query. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the app's singletons (search engine, provider database) start fresh, as in a new process
@org.robolectric.annotation.Config(instrumentedPackages = "com.selvivo.browser.widgets.addressbar")
public class AddressBarTest {
    /**
     * Application of this sandbox, used for the content resolver, the clipboard and PrefUtils.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BrowserAddressBar bar;
    private NewSearchSuggestionView suggestions;

    @Before
    public void startMainScreen() {
        com.selvivo.browser.Consent.agree();
        SuperBrowserActivity activity = Robolectric.buildActivity(SuperBrowserActivity.class).setup().get();
        bar = (BrowserAddressBar) activity.findViewById(R.id.main_a_address_bar);
        suggestions = (NewSearchSuggestionView) activity.findViewById(R.id.main_a_suggestions);
    }

    /**
     * One row with title, url and bookmark set to 1, inserted at the provider's bookmarks URI.
     */
    private void bookmark(String title, String url) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("bookmark", 1);
        app.getContentResolver().insert(
                Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmarks"), values);
    }

    /**
     * Focuses the field before setting its text, as a user would type.
     */
    private void type(String text) {
        bar.addressInput.requestFocus();
        bar.addressInput.setText(text);
    }

    /**
     * Idling the main looper after Go lets posted work load the tab before its URL is read.
     */
    private void go(String text) {
        type(text);
        bar.addressInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String tabUrl() {
        return bar.tabManager.getCurrentTab().tabInfo.getUrl();
    }

    @Test
    public void typingListsMatchingBookmarks() throws Exception {
        // "exa" matches the two example bookmarks but not other.net, hence the expected count of
        // 2.
        bookmark("Example", "http://example.com/");
        bookmark("Example Org", "http://example.org/");
        bookmark("Other", "http://other.net/");
        type("exa");
        // The list fills asynchronously, so the loop sleeps in real time and idles the main looper
        // until the view shows. It gives up after 200 tries of 10 ms, about two seconds, and lets
        // the assertion fail.
        for (int i = 0; i < 200 && suggestions.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(2, suggestions.getItemCount());

        // Clearing the text hides the list again.
        type("");
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    @Test
    public void goOpensAnAddressOrSearchesWithTheChosenEngine() {
        go("example.com");
        assertEquals("http://example.com", tabUrl());

        // Text with a space becomes a search with the default engine, with the space encoded as
        // '+'. The typed text is kept as the tab's searchQuery.
        go("two words");
        assertEquals("https://www.google.com/search?q=two+words", tabUrl());
        assertEquals("two words", bar.tabManager.getCurrentTab().tabInfo.searchQuery);

        // Engine index 1 switches the next search to Bing.
        PrefUtils.putInt(app, "sp_key_search_engine_index", 1);
        go("two words");
        assertEquals("https://www.bing.com/search?q=two+words", tabUrl());

        // An empty Go leaves the page as it is.
        go("");
        // The empty Go changed nothing, and the field keeps focus.
        assertEquals("https://www.bing.com/search?q=two+words", tabUrl());
        assertTrue(bar.addressInput.hasFocus());
    }

    @Test
    public void longPressOnThePagesFocusedAddressOffersCopyAndPasteOnlyWhatTheClipboardOffers() {
        // A page is loaded first, so the long press acts on the page's address.
        go("example.com");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        View card = bar.getRootView().findViewById(R.id.main_a_copy_paste);
        // With a sentence on the clipboard, the card opens but both paste buttons stay hidden.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("copy", "a sentence of words"));
        bar.addressInput.requestFocus();
        assertTrue(bar.addressInput.performLongClick());
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.paste).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.paste_search).getVisibility());

        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("copy", "kitten"));
        // Focus is cleared and requested again so the second long press starts from a freshly
        // focused field.
        bar.addressInput.clearFocus();
        bar.addressInput.requestFocus();
        assertTrue(bar.addressInput.performLongClick());
        assertEquals(View.VISIBLE, card.findViewById(R.id.paste).getVisibility());
        // Pasting closes the card and puts the clipboard text in the field.
        card.findViewById(R.id.paste).performClick();
        assertEquals(View.GONE, card.getVisibility());
        assertEquals("kitten", bar.getAddressInputText());
    }
}
