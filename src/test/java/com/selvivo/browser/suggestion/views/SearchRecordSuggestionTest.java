/*
 * Seeds three search records through the provider before the main screen exists, then types tide.
 * It checks which records the suggestion view lists and that tapping one searches it again. The
 * records differ in last_require_time so that their order can be checked.
 */
package com.selvivo.browser.suggestion.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.widgets.addressbar.BrowserAddressBar;
import com.superman.suggestion.SuggestionServerStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.BrowserSettings;

/** Typing lists the earlier searches that start with the text; a tap searches one again. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selvivo.browser.suggestion.views")
public class SearchRecordSuggestionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SuggestionServerStub server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void earlierSearchesStartingWithTheTextAreListedNewestFirstAndATapSearchesAgain() throws Exception {
        // Built with no completion suffixes, unlike the online test. The prefs commit stores the
        // stub's URL before the activity starts.
        server = new SuggestionServerStub(0);
        app.getSharedPreferences("superman_suggestion", Context.MODE_PRIVATE).edit()
                .putString("server_url", server.baseUrl()).commit();
        // Only the first two records start with tide; weather tide contains it elsewhere and must
        // be left out. Time 2000 is newer than 1000, so tide times comes first.
        record("tide tables", 1000);
        record("tide times", 2000);
        record("weather tide", 3000);
        com.selvivo.browser.Consent.agree();
        SuperBrowserActivity activity = Robolectric.buildActivity(SuperBrowserActivity.class).setup().get();
        BrowserAddressBar bar = (BrowserAddressBar) activity.findViewById(R.id.main_a_address_bar);
        NewSearchSuggestionView suggestions = (NewSearchSuggestionView) activity.findViewById(R.id.main_a_suggestions);
        bar.addressInput.requestFocus();
        bar.addressInput.setText("tide");
        // Polls up to 200 times at 10 ms, idling the main looper each time, until two records are
        // listed. A timeout fails at the count check.
        for (int i = 0; i < 200 && suggestions.recordItems.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, suggestions.recordItems.size());
        assertEquals("tide times", suggestions.recordItems.get(0).title);
        assertEquals("tide tables", suggestions.recordItems.get(1).title);
        assertEquals(3, suggestions.recordItems.get(0).type);
        assertEquals(View.VISIBLE, suggestions.getVisibility());

        // The exact layout makes the RecyclerView bind its rows, so a view holder can be found.
        RecyclerView list = suggestions.listView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The position is the item count less the address rows; for example, 5 items with 3
        // address rows gives 2. The assertion expects the row there to search the newest record.
        int position = suggestions.adapter.getItemCount() - suggestions.adapter.addressItems.size();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The URL itself serves as the failure message.
        assertTrue(bar.tabManager.getCurrentTab().tabInfo.getUrl(),
                bar.tabManager.getCurrentTab().tabInfo.getUrl().endsWith("q=tide+times"));
    }

    /**
     * Inserts one search record of TYPE_SEARCH with the given time.
     */
    private void record(String text, long time) {
        ContentValues values = new ContentValues();
        values.put("content", text);
        values.put("type", BrowserSettings.TYPE_SEARCH);
        values.put("last_require_time", time);
        app.getContentResolver().insert(BrowserSettings.SEARCH_RECORD_URI, values);
    }
}
