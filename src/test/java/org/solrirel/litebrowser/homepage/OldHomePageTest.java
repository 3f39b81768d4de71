/*
 * Tests the lighter browser's home page, built from the visit history stored in the browser's
 * bookmarks provider. Sites with visits fill a grid and, when the switch is on, a most-visited
 * list. An empty history leaves a set of preset sites in the grid. A tap opens the site in a
 * WebView that replaces the home page. Each test starts from a history cleared through the same
 * provider.
 */
package org.solrirel.litebrowser.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.su.per.speed.browser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.solrirel.litebrowser.main.LiteBrowserActivity;

import unnamed.DownloadFileHelper;

/** The older browser screen opened without a page shows the old home page from the history. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the history written here stays out of the other tests' database
@org.robolectric.annotation.Config(instrumentedPackages = "org.solrirel.litebrowser.homepage.manager")
public class OldHomePageTest {
    private static final Uri BOOKMARKS = Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmarks");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearHistory() {
        // the provider's database outlives one test: start each from an empty history
        app.getContentResolver().delete(BOOKMARKS, null, null);
    }

    /**
     * Adds one history row. "visite" is the provider's own column for the visit count, and
     * "bookmark" is a 0 or 1 flag.
     */
    private void visit(String url, String title, int visits, int bookmark) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", title);
        values.put("visite", visits);
        values.put("bookmark", bookmark);
        app.getContentResolver().insert(BOOKMARKS, values);
    }

    private LiteBrowserActivity home() {
        // The history is loaded off the first frame, so the main looper is idled before the home
        // page is inspected.
        ActivityController<LiteBrowserActivity> controller = Robolectric.buildActivity(
                LiteBrowserActivity.class, new Intent(app, LiteBrowserActivity.class)).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static View content(LiteBrowserActivity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void mostVisitedSitesFillTheGridAndListAndOpenInTheBrowser() {
        // The bookmark with no visits is left out, so only two sites appear in the grid and in the
        // list.
        visit("https://often.example/", "Often", 9, 0);
        visit("https://seldom.example/", "Seldom", 2, 0);
        visit("https://never.example/", "Never", 0, 1);
        LiteBrowserActivity activity = home();
        HomeView homeView = (HomeView) content(activity);

        GridView grid = (GridView) homeView.findViewById(R.id.preset_gridView);
        assertEquals(2, grid.getAdapter().getCount());
        ListView list = (ListView) homeView.findViewById(R.id.most_visite_listview);
        assertEquals(View.VISIBLE, homeView.findViewById(R.id.home_most_visit_view).getVisibility());
        assertEquals(2, list.getAdapter().getCount());

        // The sites are ordered by visit count, 9 then 2, so position 1 opens Seldom.
        grid.performItemClick(null, 1, 1);
        // Once the page opens, the WebView replaces the home view as the content.
        WebView web = (WebView) content(activity);
        assertEquals("https://seldom.example/", shadowOf(web).getLastLoadedUrl());

        // the home page has left the screen: visits that another home page loads later no longer
        // reach its list
        visit("https://third.example/", "Third", 5, 0);
        home();
        // The old list still holds the same two sites after the second home page loads.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void withoutHistoryThePresetsStayAndTheSwitchedOffListHides() {
        // Turns the most-visited list off before the home page is built.
        DownloadFileHelper.setBoolean(app, "sp_key_show_most_visit", false);
        LiteBrowserActivity activity = home();
        HomeView homeView = (HomeView) content(activity);
        GridView grid = (GridView) homeView.findViewById(R.id.preset_gridView);
        // With an empty history the grid shows its 8 presets.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals(View.GONE, homeView.findViewById(R.id.home_most_visit_view).getVisibility());

        visit("https://one.example/", "One", 3, 0);
        // Reloads the top sites, and the idle delivers the result. The single visited site then
        // replaces the presets in the grid, while the switched-off list stays hidden.
        homeView.resumeTopSites();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, homeView.findViewById(R.id.home_most_visit_view).getVisibility());
    }
}
