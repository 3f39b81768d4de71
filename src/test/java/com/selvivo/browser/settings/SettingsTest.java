/*
 * Changes settings through the screens that SettingsActivity opens, then checks them in three
 * ways. A freshly built SettingsActivity must show the new values, the stored flag must agree, and
 * SuperBrowserActivity must use them for text zoom and web search. A second test seeds the browser
 * provider and checks that, with the search-record kind unticked, clearing data removes only
 * non-bookmark history. Consent is given before each test.
 */
package com.selvivo.browser.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.selvivo.browser.Consent;
import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.widgets.SuperBrowserPreference;
import com.selvivo.launcher.search.SearchEngineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ThemeConfig;

/** Settings rows store their values, the recreated screen shows them and the main screen uses them. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the app\'s singletons and settings start fresh, as in a new process
@org.robolectric.annotation.Config(instrumentedPackages = "com.selvivo.browser.settings")
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agree() {
        Consent.agree();
    }

    /**
     * Reads a row's summary text; the id must belong to a SuperBrowserPreference.
     */
    private static String summary(Activity screen, int row) {
        return ((SuperBrowserPreference) screen.findViewById(row)).getSummary().toString();
    }

    /**
     * Searches depth first in child order and returns the first WebView met, or null.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void fontEngineAndRestoreTabsReadBackAndUsed() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Each row click starts a sub-screen. Its intent is taken from the settings shadow and
        // built, so the choice is made on that screen.
        settings.findViewById(R.id.settings_font_size).performClick();
        FontSizeSettingActivity font = Robolectric.buildActivity(FontSizeSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((SeekBar) font.findViewById(R.id.font_size_seekbar)).setProgress(10);
        // The preceding setProgress(10) is expected to read back below as 150% and as a text zoom
        // of 150.
        settings.findViewById(R.id.settings_search_engine).performClick();
        SearchEngineActivity engines = Robolectric.buildActivity(SearchEngineActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((ListView) engines.findViewById(R.id.search_engine_list)).performItemClick(null, 1, 1);
        // Engine item 1 was picked above, so index 1 of the name and URL arrays is expected in the
        // summary and in the search.
        SuperBrowserPreference restore =
                (SuperBrowserPreference) settings.findViewById(R.id.settings_restore_last_webpages);
        // Saving the current state lets the test flip the switch whatever value it starts from.
        boolean restoring = restore.isChecked();
        restore.performClick();

        // A new SettingsActivity reads every value back from storage rather than from the changed
        // views.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("150%", summary(again, R.id.settings_font_size));
        assertEquals(app.getResources().getStringArray(R.array.search_engine_names)[1],
                summary(again, R.id.settings_search_engine));
        assertEquals(!restoring, ((SuperBrowserPreference) again.findViewById(
                R.id.settings_restore_last_webpages)).isChecked());
        assertEquals(!restoring, ThemeConfig.get().isRestoreTabsEnabled());

        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("http://news.example.org/"))
                .setClass(app, SuperBrowserActivity.class);
        // Opening a page checks that the stored font size reached the WebView.
        Activity main = Robolectric.buildActivity(SuperBrowserActivity.class, page).setup().get();
        WebView web = findWebView(main.getWindow().getDecorView());
        assertEquals(150, web.getSettings().getTextZoom());
        Intent query = new Intent(Intent.ACTION_WEB_SEARCH).putExtra("query", "hello world")
                .setClass(app, SuperBrowserActivity.class);
        // Worked example: the query hello world becomes hello+world in place of %s in the chosen
        // engine's URL.
        Activity searching = Robolectric.buildActivity(SuperBrowserActivity.class, query).setup().get();
        assertEquals(app.getResources().getStringArray(R.array.search_engine_urls)[1]
                .replace("%s", "hello+world"), findWebView(searching.getWindow().getDecorView()).getUrl());
    }

    @Test
    public void clearingHistoryKeepsBookmarksAndUntickedKinds() {
        ContentResolver resolver = app.getContentResolver();
        Uri bookmarks = Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmarks");
        Uri records = Uri.parse("content://com.su.per.speed.browser.provider.Browser/search_record");
        // Inserts three history rows, of which only the third is flagged as a bookmark, plus one
        // search record. The clear.example URLs let the checks ignore any other rows.
        for (int i = 0; i < 3; i++) {
            ContentValues row = new ContentValues();
            row.put("title", "Page " + i);
            row.put("url", "https://clear.example/" + i);
            row.put("bookmark", i == 2 ? 1 : 0);
            resolver.insert(bookmarks, row);
        }
        ContentValues record = new ContentValues();
        record.put("content", "weather");
        resolver.insert(records, record);

        BrowserDataClearActivity clear = Robolectric.buildActivity(BrowserDataClearActivity.class).setup().get();
        ListView kinds = (ListView) clear.findViewById(R.id.data_clear_list);
        // Clicking the search-record kind at its position leaves it unticked, as the kept record
        // below shows, so only the other kinds are cleared.
        kinds.performItemClick(null, BrowserDataClearActivity.KIND_SEARCH_RECORD, 1);
        clear.findViewById(R.id.data_clear_button).performClick();

        // Only the bookmarked row is expected to remain.
        try (Cursor left = resolver.query(bookmarks, new String[] {"url"}, "url LIKE ?",
                new String[] {"https://clear.example/%"}, null)) {
            assertEquals(1, left.getCount());
            left.moveToFirst();
            assertEquals("https://clear.example/2", left.getString(0));
        }
        try (Cursor left = resolver.query(records, null, "content = ?", new String[] {"weather"}, null)) {
            assertEquals(1, left.getCount());
        }
    }
}
