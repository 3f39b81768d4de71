/*
 * Robolectric tests that open the browser's main screen after consent and check the home list its
 * adapter builds: the top-site grid, the most-visited section and the weather card. Top sites are
 * added and edited through the add screen, whose answer is handed back to the main screen as an
 * activity result. Most-visited entries come from rows put into the bookmarks provider before the
 * screen opens. The weather tests point the app at a local server through a shared preference and
 * wait on the card's private request flag. Every test begins with `openMain` or `Consent.agree`,
 * so the main screen is not held at the consent gate.
 */
package com.selvivo.browser.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvivo.browser.Consent;
import com.selvivo.browser.R;
import com.selvivo.browser.app.SuperBrowserApplication;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.publiclibraryinit.locker.LockerSettingActivity;
import com.selvivo.browser.weather.WeatherView;
import com.velsania.incubator.news.requests.utils.LocationRequester;
import com.weathersdk.WeatherServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppLaunchTracker;
import unnamed.HomeRecyclerAdapter;
import unnamed.MainController;
import unnamed.PrefUtils;

/** The home page under the search bar: its sections, top sites, most visited and weather. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the app's singletons and settings start fresh, as in a new process
@Config(instrumentedPackages = "com.selvivo.browser.homepage")
public class HomePageTest {

    /**
     * Agrees first so the main activity does not stop at the consent gate. Idling the main looper
     * afterwards runs the posted work, so the home list is filled before any caller reads it.
     */
    private static SuperBrowserActivity openMain() {
        Consent.agree();
        Intent main = new Intent(RuntimeEnvironment.getApplication(), SuperBrowserActivity.class);
        SuperBrowserActivity activity = Robolectric.buildActivity(SuperBrowserActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Casts the home list's adapter; any other adapter type fails here with a ClassCastException.
     */
    private static HomeRecyclerAdapter adapter(Activity activity) {
        return (HomeRecyclerAdapter) ((RecyclerView) activity.findViewById(R.id.main_a_home_list)).getAdapter();
    }

    /**
     * Collects the view type of each position in order, so a test can compare the section sequence
     * against fixed numbers.
     */
    private static List<Integer> types(HomeRecyclerAdapter adapter) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    /**
     * Reads the grid row by row and left to right, so list indexes line up with the row and column
     * arithmetic in `cell`. Every child of a row is taken to be a TextView.
     */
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

    /**
     * The grid holds four cells per row. Index 5 maps to row 5 / 4 = 1 and column 5 % 4 = 1. The
     * text must be one of the shown cells, because `indexOf` gives -1 when it is missing.
     */
    private static TextView cell(HomeHotSiteView view, String text) {
        int i = cells(view).indexOf(text);
        return (TextView) ((ViewGroup) view.getChildAt(i / 4)).getChildAt(i % 4);
    }

    /** The add screen the main screen opened: the text typed, add pressed, its answer handed back. */
    private static void addOnScreen(SuperBrowserActivity main, String text) {
        // This consumes the recorded start, so each call needs exactly one new start from a click
        // or a long press made just before it.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(HomeTopSiteAddActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(HomeHotSiteView.REQUEST_TOP_SITE, started.requestCode);
        // The add screen is built from the started intent, so its extras reach it, such as the
        // address prefilled when editing.
        HomeTopSiteAddActivity add = Robolectric.buildActivity(HomeTopSiteAddActivity.class, started.intent).setup().get();
        ((EditText) add.findViewById(R.id.address_input)).setText(text);
        add.findViewById(R.id.add_btn).performClick();
        // The screen finishes even when the text is refused, as the third call in the first test
        // shows, so the refusal is only visible afterwards on the main screen.
        assertTrue(add.isFinishing());
        // Delivers the add screen's result code and data to the main screen under the request code
        // recorded with that start.
        shadowOf(main).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    @Test
    public void topSitesAreAddedEditedRefusedAndOpened() throws Exception {
        SuperBrowserActivity main = openMain();
        HomeRecyclerAdapter adapter = adapter(main);
        // weather, spacer, big ad, top sites, (most visited,) news centre
        List<Integer> types = types(adapter);
        // Only the first four types and the last one are checked, because the most-visited section
        // sits in between only when history has visited entries.
        assertEquals(java.util.Arrays.asList(1, 2, 15, 3), types.subList(0, 4));
        assertEquals(20, (int) types.get(types.size() - 1));
        HomeHotSiteView sites = adapter.hotSiteView;

        // "Add" stays the grid's last cell; clicking it starts the add screen for a new site.
        cell(sites, "Add").performClick();
        addOnScreen(main, "example.com");
        cell(sites, "Add").performClick();
        addOnScreen(main, "http://example.org/news");
        assertEquals(java.util.Arrays.asList("example.com", "example.org", "Add"), cells(sites));

        // a long press edits the site on the same screen, prefilled with its address
        cell(sites, "example.org").performLongClick();
        // Peeking leaves the start in place, so `addOnScreen` can still consume it.
        ShadowActivity.IntentForResult edit = shadowOf(main).peekNextStartedActivityForResult();
        // The extra carries the full stored address, scheme and path included, and not the
        // shortened cell text.
        assertEquals("http://example.org/news", edit.intent.getStringExtra("extra_data_top_site_text"));
        addOnScreen(main, "example.net");
        // The edited site keeps its position, second in the grid, and the old host is gone.
        assertEquals(java.util.Arrays.asList("example.com", "example.net", "Add"), cells(sites));

        // text that is no web address is refused and nothing is added
        cell(sites, "Add").performClick();
        addOnScreen(main, "not an address");
        assertEquals("Not a web address", ShadowToast.getTextOfLatestToast());
        // Still two sites and "Add", so the refused text left the grid unchanged.
        assertEquals(3, cells(sites).size());

        cell(sites, "example.net").performClick();
        MainController controller = controller(main);
        assertEquals("http://example.net", controller.tabController.currentTab.getUrl());
    }

    @Test
    public void editingWorksAfterTheScreensAreRecreated() {
        Consent.agree();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperBrowserActivity.class);
        ActivityController<SuperBrowserActivity> screen = Robolectric.buildActivity(SuperBrowserActivity.class, intent).setup();
        cell(adapter(screen.get()).hotSiteView, "Add").performClick();
        addOnScreen(screen.get(), "example.info");
        // Recreating destroys the activity and builds a new one; idling lets the new home list
        // fill before its adapter is read.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        SuperBrowserActivity main = screen.get();
        // The adapter is read again because the earlier grid belonged to the destroyed instance.
        HomeHotSiteView sites = adapter(main).hotSiteView;
        cell(sites, "example.info").performLongClick();
        // the edit screen, recreated while open, still edits that site
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        // The edit screen is recreated before it is used, so the prefilled address and the "done"
        // label must survive that.
        HomeTopSiteAddActivity edit = Robolectric.buildActivity(HomeTopSiteAddActivity.class, started).setup().recreate().get();
        EditText address = (EditText) edit.findViewById(R.id.address_input);
        assertEquals("http://example.info", address.getText().toString());
        // In edit mode the add button's label changes to the done string.
        assertEquals(main.getString(R.string.done), ((TextView) edit.findViewById(R.id.add_btn)).getText().toString());
        address.setText("example.edu");
        edit.findViewById(R.id.add_btn).performClick();
        shadowOf(main).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(cells(sites).contains("example.edu"));
        assertFalse(cells(sites).contains("example.info"));
        // the provider's database outlives the test in this sandbox: the site goes again
        main.getContentResolver().delete(Uri.parse("content://com.su.per.speed.browser.provider.Browser/t_h_r"),
                "url = ?", new String[]{"http://example.edu"});
    }

    @Test
    public void emptyAddressIsNotSaved() {
        openMain();
        // Built without an intent, so the screen is in add mode with an empty field.
        HomeTopSiteAddActivity add = Robolectric.buildActivity(HomeTopSiteAddActivity.class).setup().get();
        // The button is disabled while the field is empty and enabled from the first character on.
        assertFalse(add.findViewById(R.id.add_btn).isEnabled());
        ((EditText) add.findViewById(R.id.address_input)).setText("a");
        assertTrue(add.findViewById(R.id.add_btn).isEnabled());
        ((EditText) add.findViewById(R.id.address_input)).setText("");
        // Calling `saveSite` directly skips the disabled button; with empty text the screen stays
        // open.
        add.saveSite();
        assertFalse(add.isFinishing());
    }

    @Test
    public void mostVisitedListsHistoryByVisits() {
        // The rows are inserted before the main screen opens, so the home list is built from them.
        Uri bookmarks = Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmarks");
        String[][] rows = {{"Rare", "http://rare.test/", "1"}, {"Often", "http://often.test/", "9"}, {"Never", "http://never.test/", "0"}};
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("title", row[0]);
            values.put("url", row[1]);
            // The count goes into the provider's "visite" column as an integer.
            values.put("visite", Integer.parseInt(row[2]));
            RuntimeEnvironment.getApplication().getContentResolver().insert(bookmarks, values);
        }
        SuperBrowserActivity main = openMain();
        HomeRecyclerAdapter adapter = adapter(main);
        assertTrue(types(adapter).contains(4));
        HomeMostVisitView most = adapter.mostVisitView;
        // Of the three rows, visits 1, 9 and 0, only two are shown: "Often" (9) before "Rare" (1),
        // while the row with 0 visits is left out.
        assertEquals(2, most.getChildCount());
        assertEquals("Often", ((TextView) most.getChildAt(0)).getText().toString());
        assertEquals("Rare", ((TextView) most.getChildAt(1)).getText().toString());
    }

    /** The weather server stand-in, and the app pointed at it by its setting. */
    private static WeatherServer weatherServer() throws Exception {
        WeatherServer server = new WeatherServer(0);
        server.put("Oslo", 59.91, 10.75, 3, "Snow");
        server.put("Lisbon", 38.72, -9.14, 21, "Sunny");
        // The "server_url" setting in the "weather_sdk" preferences sends the app's weather
        // requests to this server. `commit` writes synchronously, so the setting is in place
        // before the main screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("weather_sdk", 0).edit()
                .putString("server_url", server.baseUrl()).commit();
        return server;
    }

    private static void chooseCity(String city) {
        // The tests pass null to mean that no city is chosen.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "weather_city", city);
    }

    /** Lets the card's request end (its own flag clears) and returns what the card shows. */
    private static String awaitWeather(WeatherView weather) throws Exception {
        java.lang.reflect.Field requested = WeatherView.class.getDeclaredField("weatherRequested");
        requested.setAccessible(true);
        // At most 500 rounds of 10 ms, about five seconds. The looper is idled in each round so
        // that results posted to the main thread get handled. If the flag never clears, the
        // current text is returned and the caller's assertion fails.
        for (int i = 0; i < 500 && requested.getBoolean(weather); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The result has the form "Oslo 3C Snow": place, then the degrees with the unit right
        // after them, then the description.
        return weather.positionText.getText() + " " + weather.degreeText.getText() + weather.temperatureUnit.getText()
                + " " + weather.descText.getText();
    }

    /** The device's last network fix, as the location service reports it. */
    private static void locate(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The network provider must be enabled, or its last known fix is not offered.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    @Test
    public void weatherCardShowsTheCityNearTheDeviceUnlessOneIsChosen() throws Exception {
        Consent.agree();
        // as in a new process after the agreement: the feed's config and location requester hold
        // this application, not the one of an earlier test in this sandbox
        SuperBrowserApplication app = (SuperBrowserApplication) RuntimeEnvironment.getApplication();
        // The initializer gets the package name as both of its arguments.
        app.getInitializer().onResult(app.getPackageName(), app.getPackageName());
        LocationRequester.getInstance().deInit();
        WeatherServer server = weatherServer();
        // The coarse-location permission is granted before the screen opens, so the card can read
        // the fix set next.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // This fix lies closer to Oslo's registered 59.91, 10.75 than to Lisbon's, so Oslo's
        // weather is expected.
        locate(59.5, 10.2);
        WeatherView weather = adapter(openMain()).weatherView;
        assertEquals("Oslo 3C Snow", awaitWeather(weather));
        // near the other city, the kept answer is shown until it is 30 minutes old
        locate(38.9, -9.4);
        weather.loadWeather();
        assertEquals("Oslo 3C Snow", awaitWeather(weather));
        // 31 minutes is past the 30-minute limit, so the next load asks the server again and gets
        // Lisbon for the new fix.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        weather.loadWeather();
        assertEquals("Lisbon 21C Sunny", awaitWeather(weather));
        // a chosen city wins over the device's place
        chooseCity("Oslo");
        weather.loadWeather();
        assertEquals("Oslo 3C Snow", awaitWeather(weather));
        server.stop();
    }

    @Test
    public void weatherErrorsShowThePlaceholder() throws Exception {
        Consent.agree();
        WeatherServer server = weatherServer();
        // With the flag set, the server answers with failures.
        server.failing = true;
        chooseCity("Lisbon");
        WeatherView weather = adapter(openMain()).weatherView;
        // The placeholder text appears even though a city was chosen.
        assertEquals("Choose city -- --", awaitWeather(weather));
        // a city the server has no weather for (404) and no city nor location at all end the same way
        server.failing = false;
        chooseCity("Atlantis");
        weather.loadWeather();
        assertEquals("Choose city -- --", awaitWeather(weather));
        chooseCity(null);
        weather.loadWeather();
        assertEquals("Choose city -- --", awaitWeather(weather));
        server.stop();
    }

    @Test
    public void tappingTheCardOpensTheCityChoiceOnceACityIsKnown() {
        SuperBrowserActivity main = openMain();
        WeatherView weather = adapter(main).weatherView;
        // without a city the tap is only recorded (source 8)
        weather.findViewById(R.id.temperature_layout).performClick();
        // Clicking the temperature area without a chosen city only records the source and starts
        // nothing.
        assertEquals(8, AppLaunchTracker.getLastSource(main));
        chooseCity("Lisbon");
        // Once a city is set, the city-change area opens the locker settings screen.
        weather.findViewById(R.id.ll_city_change).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockerSettingActivity.class.getName(), chooser.getComponent().getClassName());
    }

    /**
     * Reads the activity's private "controller" field by reflection to reach its tab controller.
     */
    private static MainController controller(Activity activity) throws Exception {
        java.lang.reflect.Field field = SuperBrowserActivity.class.getDeclaredField("controller");
        field.setAccessible(true);
        return (MainController) field.get(activity);
    }
}
