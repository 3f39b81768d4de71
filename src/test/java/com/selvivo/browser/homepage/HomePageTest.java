package com.selvivo.browser.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvivo.browser.Consent;
import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.HomeRecyclerAdapter;
import unnamed.MainController;

/** The home page under the search bar: its sections, top sites, most visited and weather. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the app's singletons and settings start fresh, as in a new process
@Config(instrumentedPackages = "com.selvivo.browser.homepage")
public class HomePageTest {

    private static SuperBrowserActivity openMain() {
        Consent.agree();
        Intent main = new Intent(RuntimeEnvironment.getApplication(), SuperBrowserActivity.class);
        SuperBrowserActivity activity = Robolectric.buildActivity(SuperBrowserActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static HomeRecyclerAdapter adapter(Activity activity) {
        return (HomeRecyclerAdapter) ((RecyclerView) activity.findViewById(R.id.main_a_home_list)).getAdapter();
    }

    private static List<Integer> types(HomeRecyclerAdapter adapter) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    private static List<String> cells(HomeHotSiteView view) {
        List<String> texts = new ArrayList<>();
        for (int r = 0; r < view.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) view.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                texts.add(((TextView) row.getChildAt(c)).getText().toString());
            }
        }
        return texts;
    }

    private static TextView cell(HomeHotSiteView view, String text) {
        int i = cells(view).indexOf(text);
        return (TextView) ((ViewGroup) view.getChildAt(i / 4)).getChildAt(i % 4);
    }

    /** The add screen the main screen opened: the text typed, add pressed, its answer handed back. */
    private static void addOnScreen(SuperBrowserActivity main, String text) {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(HomeTopSiteAddActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(HomeHotSiteView.REQUEST_TOP_SITE, started.requestCode);
        HomeTopSiteAddActivity add = Robolectric.buildActivity(HomeTopSiteAddActivity.class, started.intent).setup().get();
        ((EditText) add.findViewById(R.id.address_input)).setText(text);
        add.findViewById(R.id.add_btn).performClick();
        assertTrue(add.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    @Test
    public void topSitesAreAddedEditedRefusedAndOpened() throws Exception {
        SuperBrowserActivity main = openMain();
        HomeRecyclerAdapter adapter = adapter(main);
        // weather, spacer, big ad, top sites, (most visited,) news centre
        List<Integer> types = types(adapter);
        assertEquals(java.util.Arrays.asList(1, 2, 15, 3), types.subList(0, 4));
        assertEquals(20, (int) types.get(types.size() - 1));
        HomeHotSiteView sites = adapter.hotSiteView;

        cell(sites, "Add").performClick();
        addOnScreen(main, "example.com");
        cell(sites, "Add").performClick();
        addOnScreen(main, "http://example.org/news");
        assertEquals(java.util.Arrays.asList("example.com", "example.org", "Add"), cells(sites));

        // a long press edits the site on the same screen, prefilled with its address
        cell(sites, "example.org").performLongClick();
        ShadowActivity.IntentForResult edit = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals("http://example.org/news", edit.intent.getStringExtra("extra_data_top_site_text"));
        addOnScreen(main, "example.net");
        assertEquals(java.util.Arrays.asList("example.com", "example.net", "Add"), cells(sites));

        // text that is no web address is refused and nothing is added
        cell(sites, "Add").performClick();
        addOnScreen(main, "not an address");
        assertEquals("Not a web address", ShadowToast.getTextOfLatestToast());
        assertEquals(3, cells(sites).size());

        cell(sites, "example.net").performClick();
        MainController controller = controller(main);
        assertEquals("http://example.net", controller.tabController.currentTab.getUrl());
    }

    @Test
    public void emptyAddressIsNotSaved() {
        openMain();
        HomeTopSiteAddActivity add = Robolectric.buildActivity(HomeTopSiteAddActivity.class).setup().get();
        assertFalse(add.findViewById(R.id.add_btn).isEnabled());
        ((EditText) add.findViewById(R.id.address_input)).setText("a");
        assertTrue(add.findViewById(R.id.add_btn).isEnabled());
        ((EditText) add.findViewById(R.id.address_input)).setText("");
        add.saveSite();
        assertFalse(add.isFinishing());
    }

    @Test
    public void mostVisitedListsHistoryByVisits() {
        Uri bookmarks = Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmarks");
        String[][] rows = {{"Rare", "http://rare.test/", "1"}, {"Often", "http://often.test/", "9"}, {"Never", "http://never.test/", "0"}};
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("title", row[0]);
            values.put("url", row[1]);
            values.put("visite", Integer.parseInt(row[2]));
            RuntimeEnvironment.getApplication().getContentResolver().insert(bookmarks, values);
        }
        SuperBrowserActivity main = openMain();
        HomeRecyclerAdapter adapter = adapter(main);
        assertTrue(types(adapter).contains(4));
        HomeMostVisitView most = adapter.mostVisitView;
        assertEquals(2, most.getChildCount());
        assertEquals("Often", ((TextView) most.getChildAt(0)).getText().toString());
        assertEquals("Rare", ((TextView) most.getChildAt(1)).getText().toString());
    }

    @Test
    public void weatherCardKeepsItsPlaceholderWithoutAWeatherService() {
        SuperBrowserActivity main = openMain();
        com.selvivo.browser.weather.WeatherView weather = adapter(main).weatherView;
        assertNotNull(weather);
        assertEquals("--", weather.degreeText.getText().toString());
        assertEquals("Choose city", weather.positionText.getText().toString());
    }

    private static MainController controller(Activity activity) throws Exception {
        java.lang.reflect.Field field = SuperBrowserActivity.class.getDeclaredField("controller");
        field.setAccessible(true);
        return (MainController) field.get(activity);
    }
}
