/*
 * Points the suggestion client at a local SuggestionServerStub by writing the stub's URL into the
 * superman_suggestion prefs before the main screen is built. Each test then types into the address
 * bar and reads the suggestion view's adapter. typeAndWait waits on the stub's answer counter, so
 * the checks run after the reply is handled. Each test gets its own stub, which is stopped after
 * it.
 */
package com.selvivo.browser.suggestion.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.widgets.addressbar.BrowserAddressBar;
import com.superman.suggestion.SuggestionServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Typing in the address bar asks the online suggestion service; its completions head the list. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selvivo.browser.suggestion.views")
public class OnlineSuggestionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SuggestionServerStub server;
    private BrowserAddressBar bar;
    private NewSearchSuggestionView suggestions;

    @Before
    public void startMainScreen() throws Exception {
        // The assertions expect each completion to be the typed text plus one of these suffixes,
        // so weather with maps gives weather maps.
        server = new SuggestionServerStub(0, " maps", " news");
        // commit writes before it returns, so the URL is in place when the activity starts.
        app.getSharedPreferences("superman_suggestion", Context.MODE_PRIVATE).edit()
                .putString("server_url", server.baseUrl()).commit();
        com.selvivo.browser.Consent.agree();
        SuperBrowserActivity activity = Robolectric.buildActivity(SuperBrowserActivity.class).setup().get();
        bar = (BrowserAddressBar) activity.findViewById(R.id.main_a_address_bar);
        suggestions = (NewSearchSuggestionView) activity.findViewById(R.id.main_a_suggestions);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Gives the input focus before setting the text. It then polls up to 300 times at 10 ms for
     * the first answer, waits 100 ms more and idles the main looper so the posted results show. A
     * timeout does not fail here.
     */
    private void typeAndWait(String text) throws Exception {
        bar.addressInput.requestFocus();
        bar.addressInput.setText(text);
        for (int i = 0; i < 300 && server.answered == 0; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void completionsAreListedAndATapSearchesThem() throws Exception {
        typeAndWait("weather");
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals("weather maps", suggestions.adapter.textItems.get(0).text);
        assertEquals("weather news", suggestions.adapter.textItems.get(1).text);
        assertEquals("https://www.google.com/search?q=%s", server.lastEngine);

        RecyclerView list = suggestions.listView;
        // An exact 480 by 800 layout makes the RecyclerView bind its rows; without it,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("weather news", ((TextView) row.findViewById(R.id.solrirel_suggest_item_tv)).getText().toString());
        // Tapping the second completion searches it, with spaces turned into plus signs.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.google.com/search?q=weather+news",
                bar.tabManager.getCurrentTab().tabInfo.getUrl());
    }

    @Test
    public void aFailingServerLeavesNoCompletions() throws Exception {
        server.failing = true;
        typeAndWait("weather");
        assertEquals(0, suggestions.adapter.textItems.size());
        assertEquals(View.GONE, suggestions.getVisibility());
    }
}
