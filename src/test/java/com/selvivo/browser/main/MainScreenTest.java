/*
 * Robolectric tests that take the browser through its first launch and then exercise the main
 * screen. The first-launch flow goes through the launcher router, the policy screen and the
 * consent guide. The tests then check tabs, history and back, search, the option menu, night mode,
 * forced zoom, restoring tabs and links that arrive later. Before each test a loopback HTTP server
 * starts and answers any path with a small page titled after that path, and it is stopped after
 * each test. `engineLoads` fetches that page for real and plays the WebView callbacks around the
 * fetch, because Robolectric's WebView does not load pages itself. The tab controller is reached
 * through the activity's private field by reflection.
 */
package com.selvivo.browser.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.userpolicy.BrowserUserPolicyActivity;
import com.selvivo.browser.widgets.BrowserProgressBar;
import com.selvivo.browser.widgets.tab.TabManageScreen;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;

import unnamed.MainController;
import unnamed.OnUrlClick;
import unnamed.TabController;

/** The main browser screen behind the consent gate: pages in tabs, served from a loopback server. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the app\'s singletons and settings start fresh, as in a new process
@org.robolectric.annotation.Config(instrumentedPackages = "com.selvivo.browser.main")
public class MainScreenTest {
    private Application app;
    private HttpServer server;
    /**
     * The server root ending in "/", so pages are addressed as base + "a.html".
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        // Binding to the loopback address keeps the server local to this machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // The leading "/" is dropped, so "/a.html" gives the title "Page a.html". The
                // relative link resolves to b.html beside the current page.
                String name = exchange.getRequestURI().getPath().substring(1);
                byte[] body = ("<html><head><title>Page " + name + "</title></head><body>"
                        + "<a href=\"b.html\">next</a></body></html>").getBytes("UTF-8");
                // The declared length is the byte count of the UTF-8 body, which matches exactly
                // what is written next.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // Built from the bound address and the port the system picked, so the URLs point at this
        // server.
        base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        // Stops the server without waiting, freeing its port after each test.
        server.stop(0);
    }

    /**
     * The first launch: the launcher's router opens the policy screen, the user agrees there, the
     * consent guide records it and opens the router again. Returns the router's next intent.
     */
    private Intent agree() {
        // Without consent, the launcher's router starts the policy screen.
        Activity enter = Robolectric.buildActivity(AppEnterActivity.class).setup().get();
        Intent policyIntent = shadowOf(enter).getNextStartedActivity();
        Activity policy = Robolectric.buildActivity(BrowserUserPolicyActivity.class, policyIntent).setup().get();
        ((CheckBox) policy.findViewById(R.id.checkbox)).setChecked(true);
        policy.findViewById(R.id.btn_start).performClick();
        // The policy screen's next start is read from the application's shadow.
        Intent guide = shadowOf(app).getNextStartedActivity();
        // Building the guide records the consent and starts the router again.
        Robolectric.buildActivity(com.fantasy.guide.activity.FantasyGuideActivity.class, guide).setup();
        Intent router = shadowOf(app).getNextStartedActivity();
        Activity again = Robolectric.buildActivity(AppEnterActivity.class, router).setup().get();
        // After consent, the router starts the main screen, as the first test checks.
        return shadowOf(again).getNextStartedActivity();
    }

    private static void pressBack(Activity activity) {
        // Sends a full press, key down then key up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static MainController controller(Activity activity) throws Exception {
        java.lang.reflect.Field field = SuperBrowserActivity.class.getDeclaredField("controller");
        field.setAccessible(true);
        return (MainController) field.get(activity);
    }

    /** The engine's part: fetches the page the WebView was asked for and reports it as loaded. */
    private static String engineLoads(WebView view) throws Exception {
        // The view's context must be the activity that holds the progress bar, because the checks
        // below look it up there.
        ShadowWebView shadow = shadowOf(view);
        String url = shadow.getLastLoadedUrl();
        shadow.getWebViewClient().onPageStarted(view, url, null);
        // At 30 %, the bar must be visible and show 30; after 100 the first history test expects
        // it invisible.
        shadow.getWebChromeClient().onProgressChanged(view, 30);
        assertEquals(30, ((BrowserProgressBar) ((Activity) view.getContext()).findViewById(R.id.main_a_progress)).getProgress());
        assertEquals(View.VISIBLE, ((Activity) view.getContext()).findViewById(R.id.main_a_progress).getVisibility());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = connection.getInputStream();
        // The "\\A" delimiter makes the whole stream a single token, so `next()` returns the
        // entire page.
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        // 7 is the length of "<title>", so "<title>Page a.html</title>" gives "Page a.html".
        String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        shadow.getWebChromeClient().onReceivedTitle(view, title);
        // The history entry lets a later back press return to this page.
        shadow.pushEntryToHistory(url);
        shadow.getWebViewClient().onPageFinished(view, url);
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        return title;
    }

    private static String address(Activity activity) {
        return ((TextView) activity.findViewById(R.id.address_input)).getText().toString();
    }

    @Test
    public void launcherOpensHomePageInTheFirstTab() throws Exception {
        Intent main = agree();
        assertEquals(SuperBrowserActivity.class.getName(), main.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(SuperBrowserActivity.class, main).setup().get();
        TabController tabs = controller(activity).tabController;
        assertEquals(1, tabs.getTabCount());
        assertTrue(tabs.currentTab.isHomePage);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_a_home).getVisibility());
        // The counter shows the number of open normal tabs; the address field stays empty on the
        // home page.
        assertEquals("1", ((TextView) activity.findViewById(R.id.main_a_tab_count)).getText().toString());
        assertEquals("", address(activity));
    }

    @Test
    public void viewIntentLoadsThePageAndBackGoesThroughHistoryToHome() throws Exception {
        agree();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(base + "a.html"));
        ActivityController<SuperBrowserActivity> ac = Robolectric.buildActivity(SuperBrowserActivity.class, view).setup();
        SuperBrowserActivity activity = ac.get();
        OnUrlClick tab = controller(activity).tabController.currentTab;
        // The tab's WebView has been asked for the intent's URL, and the engine playback reports
        // it under its title.
        assertEquals("Page a.html", engineLoads(tab.webView));
        assertEquals(base + "a.html", address(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.main_a_home).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.main_a_progress).getVisibility());
        // a link in the page
        assertFalse(shadowOf(tab.webView).getWebViewClient().shouldOverrideUrlLoading(tab.webView, base + "b.html"));
        tab.webView.loadUrl(base + "b.html");
        engineLoads(tab.webView);
        assertEquals(base + "b.html", address(activity));
        // Two pages are in history, so the first back press goes from b.html to a.html.
        pressBack(activity);
        assertEquals(base + "a.html", tab.webView.getUrl());
        assertFalse(activity.isFinishing());
        // With no earlier page left, back returns the tab to the home page instead of closing the
        // screen.
        pressBack(activity);
        assertTrue(tab.isHomePage);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_a_home).getVisibility());
        assertFalse(activity.isFinishing());
        // Back on the home page of the last tab opens the exit dialog, and its positive button
        // finishes the screen.
        pressBack(activity);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheLastHomePageAsksFirstWhileConfirmOnExitIsOn() throws Exception {
        Intent launch = agree();
        SuperBrowserActivity activity = Robolectric.buildActivity(SuperBrowserActivity.class, launch).setup().get();
        pressBack(activity);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.common_dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Clicking the settings row turns the exit confirmation off.
        Robolectric.buildActivity(com.selvivo.browser.settings.SettingsActivity.class).setup().get()
                .findViewById(R.id.settings_confirm_when_exit).performClick();
        try {
            SuperBrowserActivity second = Robolectric.buildActivity(SuperBrowserActivity.class, launch).setup().get();
            pressBack(second);
            assertTrue(second.isFinishing());
        } finally {
            // The setting is turned on again even if an assertion fails, so later tests in this
            // class start with it on.
            unnamed.ThemeConfig.getInstance().setConfirmOnExit(true);
        }
    }

    @Test
    public void aPageInNightModeGetsTheNightScriptAndDayModeTheDayScript() throws Exception {
        SuperBrowserActivity activity = Robolectric.buildActivity(SuperBrowserActivity.class, agree()).setup().get();
        unnamed.NightModeScripts scripts = unnamed.NightModeScripts.getInstance(app);
        // Switching night mode on before any page is open sets only the shared theme flag.
        menuItem(activity, R.id.option_menu_night);
        assertTrue(unnamed.ThemeConfig.getInstance().nightMode);
        activity.onOpenUrl(base + "a.html");
        WebView page = controller(activity).tabController.currentTab.webView;
        engineLoads(page);
        // After the page finishes, the night script is injected as a "javascript:" URL.
        assertEquals("javascript:" + scripts.nightModeScript, shadowOf(page).getLastLoadedUrl());
        menuItem(activity, R.id.option_menu_night);
        // Switching back to day injects the day script into the open page at once, without a new
        // load.
        assertEquals("javascript:" + scripts.dayModeScript, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void webSearchOpensTheEnginesPageAndAnEmptyQueryOpensTheSearchBox() throws Exception {
        agree();
        Intent search = new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "robolectric tabs");
        Activity activity = Robolectric.buildActivity(SuperBrowserActivity.class, search).setup().get();
        OnUrlClick tab = controller(activity).tabController.currentTab;
        // The spaces in the query become "+" in the search engine's query URL.
        assertEquals("https://www.google.com/search?q=robolectric+tabs", shadowOf(tab.webView).getLastLoadedUrl());

        Activity empty = Robolectric.buildActivity(SuperBrowserActivity.class,
                new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "  ")).setup().get();
        assertTrue(controller(empty).tabController.currentTab.isHomePage);
        assertTrue(empty.findViewById(R.id.address_input).hasFocus());
    }

    @Test
    public void urlsFromInsideTheAppLoadInTheTabOrInANewIncognitoTab() throws Exception {
        agree();
        SuperBrowserActivity activity = Robolectric.buildActivity(SuperBrowserActivity.class, agree()).setup().get();
        TabController tabs = controller(activity).tabController;
        OnUrlClick first = tabs.currentTab;
        activity.onOpenUrl(base + "a.html");
        assertEquals(base + "a.html", shadowOf(first.webView).getLastLoadedUrl());
        // Text that is not an address is sent as a search query in the same tab.
        activity.onOpenUrl("loopback page c");
        assertEquals("https://www.google.com/search?q=loopback+page+c", shadowOf(first.webView).getLastLoadedUrl());
        // The flag opens a new incognito tab. Normal and incognito tabs are counted apart, one
        // each here.
        activity.onOpenUrl(base + "b.html", true);
        assertEquals(1, tabs.getTabCount());
        assertEquals(1, tabs.getTabCount(true));
        assertTrue(tabs.currentTab.incognito);
        assertEquals(base + "b.html", shadowOf(tabs.currentTab.webView).getLastLoadedUrl());
        assertEquals("1", ((TextView) activity.findViewById(R.id.main_a_tab_count)).getText().toString());
        // The counter shows the current incognito count, and its selected state marks that an
        // incognito tab is current.
        assertTrue(((TextView) activity.findViewById(R.id.main_a_tab_count)).isSelected());

        // with no room for another incognito tab, the page does not go to the normal tab
        while (tabs.openTab(null, true, false) != null) {
        }
        tabs.switchTab(0, false);
        activity.onOpenUrl(base + "c.html", true);
        // The normal tab's last load is still the earlier search, so c.html was loaded in neither
        // kind of tab.
        assertEquals("https://www.google.com/search?q=loopback+page+c", shadowOf(first.webView).getLastLoadedUrl());
    }

    /** The tab manager's list of normal tab cards, laid out. */
    private static RecyclerView cards(Activity activity) {
        // Idling lays out the tab manager before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.main_a_tab_manager_container);
        return ((TabManageScreen) container.getChildAt(0)).normalPage.getRecyclerView();
    }

    private static String cardTitle(RecyclerView list, int position) {
        // Returns only a card that is laid out; a card off screen gives null and this throws.
        View card = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) card.findViewById(R.id.tab_card_title)).getText().toString();
    }

    @Test
    public void tabManagerOpensSwitchesAndClosesTabs() throws Exception {
        SuperBrowserActivity activity = Robolectric.buildActivity(SuperBrowserActivity.class, agree()).setup().get();
        TabController tabs = controller(activity).tabController;
        activity.onOpenUrl(base + "a.html");
        for (String page : new String[]{"b.html", "c.html"}) {
            activity.findViewById(R.id.main_a_tab_count).performClick();
            Thread.sleep(250); // the tab manager ignores a second tap on "add" within 200 ms
            activity.findViewById(R.id.add_tab).performClick();
            assertTrue(tabs.currentTab.isHomePage);
            activity.onOpenUrl(base + page);
        }
        assertEquals("3", ((TextView) activity.findViewById(R.id.main_a_tab_count)).getText().toString());
        activity.findViewById(R.id.main_a_tab_count).performClick();
        RecyclerView list = cards(activity);
        assertEquals(3, list.getAdapter().getItemCount());
        // These pages never reported a title, so the card shows the URL instead.
        assertEquals(base + "c.html", cardTitle(list, 2));
        // close the middle card
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tab_card_close).performClick();
        // Runs the work posted for up to 200 ms after the close, so the tab is actually removed
        // before counting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(2, tabs.getTabCount());
        // The remaining tabs keep their order.
        assertEquals(base + "a.html", tabs.tabs.get(0).getUrl());
        assertEquals(base + "c.html", tabs.tabs.get(1).getUrl());
        // swipe back to the first card and pick it
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.getLayoutManager().findViewByPosition(0).performClick();
        // Picking a card hides the manager and switches to that tab, so the address field and
        // counter update.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.main_a_tab_manager_container).getVisibility());
        assertEquals(base + "a.html", tabs.currentTab.getUrl());
        assertEquals(base + "a.html", address(activity));
        assertEquals("2", ((TextView) activity.findViewById(R.id.main_a_tab_count)).getText().toString());
    }

    @Test
    public void restoreTabsBringsTheNormalTabsBackAfterARestart() throws Exception {
        Intent launch = agree();
        ActivityController<SuperBrowserActivity> first = Robolectric.buildActivity(SuperBrowserActivity.class, launch).setup();
        first.get().onOpenUrl(base + "a.html");
        first.get().findViewById(R.id.main_a_tab_count).performClick();
        first.get().findViewById(R.id.add_tab).performClick();
        first.get().onOpenUrl(base + "b.html");
        // The incognito tab opened last is expected to be gone after the restart.
        first.get().onOpenUrl(base + "c.html", true);
        first.pause().stop().destroy();

        SuperBrowserActivity second = Robolectric.buildActivity(SuperBrowserActivity.class, launch).setup().get();
        TabController tabs = controller(second).tabController;
        // Two normal tabs come back and no incognito tab. The tab that was current, b.html, is
        // current again and is reloaded.
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, tabs.getTabCount(true));
        assertEquals(base + "a.html", tabs.tabs.get(0).getUrl());
        assertEquals(tabs.tabs.get(1), tabs.currentTab);
        assertEquals(base + "b.html", shadowOf(tabs.currentTab.webView).getLastLoadedUrl());
        assertEquals(base + "b.html", address(second));

        // with the setting off, nothing is kept: the next start shows the home page alone
        unnamed.ThemeConfig.getInstance().setRestoreTabs(false);
        // One start and stop with the setting off clears the saved tabs, so turning it back on
        // before the third start still gives only the home page.
        Robolectric.buildActivity(SuperBrowserActivity.class, launch).setup().pause().stop().destroy();
        unnamed.ThemeConfig.getInstance().setRestoreTabs(true);
        SuperBrowserActivity third = Robolectric.buildActivity(SuperBrowserActivity.class, launch).setup().get();
        assertEquals(1, controller(third).tabController.getTabCount());
        assertTrue(controller(third).tabController.currentTab.isHomePage);
    }

    /** Opens the option menu and taps one of its items. */
    public static void menuItem(Activity activity, int id) {
        // The looper is idled after each click: first so the menu appears, then so the item's
        // action runs.
        activity.findViewById(R.id.main_a_menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void optionMenuItemsDoTheirJobs() throws Exception {
        SuperBrowserActivity activity = Robolectric.buildActivity(SuperBrowserActivity.class, agree()).setup().get();
        menuItem(activity, R.id.option_menu_add_bookmark);
        // Adding a bookmark with no page open shows the no-page toast.
        assertEquals(app.getString(R.string.option_menu_no_page), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        activity.onOpenUrl(base + "a.html");
        WebView page = controller(activity).tabController.currentTab.webView;

        menuItem(activity, R.id.option_menu_settings);
        assertEquals(com.selvivo.browser.settings.SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menuItem(activity, R.id.option_menu_downloads);
        assertEquals(com.selvivo.browser.download_v2.DownloadListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menuItem(activity, R.id.option_menu_bookmarks);
        assertEquals("com.selvivo.browser.bookmark.BookMarkAndHistoryActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menuItem(activity, R.id.option_menu_share);
        // Sharing starts a chooser, and the page address travels in the inner intent's text extra.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(base + "a.html", share.getStringExtra(Intent.EXTRA_TEXT));

        menuItem(activity, R.id.option_menu_add_bookmark);
        // The second add only shows the "exists" toast, so the provider holds one bookmark row for
        // the URL.
        menuItem(activity, R.id.option_menu_add_bookmark);
        assertEquals(app.getString(R.string.option_menu_bookmark_exists), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        android.database.Cursor bookmarks = app.getContentResolver().query(
                Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmarks"),
                new String[]{"title"}, "url = ? AND bookmark = 1", new String[]{base + "a.html"}, null);
        assertEquals(1, bookmarks.getCount());
        bookmarks.close();

        menuItem(activity, R.id.option_menu_refresh);
        // Refresh reloads the WebView once.
        assertEquals(1, shadowOf(page).getReloadInvocations());
        String mobileAgent = page.getSettings().getUserAgentString();
        menuItem(activity, R.id.option_menu_desktop);
        // Desktop mode swaps in a desktop user agent; a second tap restores the exact earlier
        // string.
        assertTrue(page.getSettings().getUserAgentString().contains("X11; Linux"));
        menuItem(activity, R.id.option_menu_desktop);
        assertEquals(mobileAgent, page.getSettings().getUserAgentString());
        menuItem(activity, R.id.option_menu_night);
        assertTrue(unnamed.ThemeConfig.getInstance().nightMode);
        menuItem(activity, R.id.option_menu_night);
        assertFalse(unnamed.ThemeConfig.getInstance().nightMode);
        menuItem(activity, R.id.option_menu_fullscreen);
        // Fullscreen sets the window's fullscreen flag; the second tap switches it back before the
        // exit item is used.
        assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        menuItem(activity, R.id.option_menu_fullscreen);
        menuItem(activity, R.id.option_menu_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAgreementTheLinkWaitsOnThePolicyScreenAndOpensAfterAgreeing() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(base + "a.html"));
        // Without consent the main screen finishes at once and starts the policy screen instead.
        Activity gated = Robolectric.buildActivity(SuperBrowserActivity.class, view).setup().get();
        assertTrue(gated.isFinishing());
        Intent policyIntent = shadowOf(gated).getNextStartedActivity();
        assertEquals(BrowserUserPolicyActivity.class.getName(), policyIntent.getComponent().getClassName());
        Activity policy = Robolectric.buildActivity(BrowserUserPolicyActivity.class, policyIntent).setup().get();
        policy.findViewById(R.id.btn_start).performClick(); // not ticked: nothing goes on
        assertNull(shadowOf(app).getNextStartedActivity());
        ((CheckBox) policy.findViewById(R.id.checkbox)).setChecked(true);
        policy.findViewById(R.id.btn_start).performClick();
        Robolectric.buildActivity(com.fantasy.guide.activity.FantasyGuideActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // After agreeing and the guide, the waiting link is started, and it resolves to the main
        // screen through the manifest.
        Intent link = shadowOf(app).getNextStartedActivity();
        android.content.pm.ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(SuperBrowserActivity.class.getName(), target.activityInfo.name);
        SuperBrowserActivity activity = Robolectric.buildActivity(SuperBrowserActivity.class, link).setup().get();
        assertEquals(base + "a.html", shadowOf(controller(activity).tabController.currentTab.webView).getLastLoadedUrl());
    }

    @Test
    public void aLinkArrivingWhileInTheBackgroundOpensANewTabAndScriptLinksAreIgnored() throws Exception {
        ActivityController<SuperBrowserActivity> ac = Robolectric.buildActivity(SuperBrowserActivity.class, agree()).setup();
        TabController tabs = controller(ac.get()).tabController;
        ac.get().onOpenUrl(base + "a.html");
        // The screen is in the background when the next intents arrive.
        ac.pause().stop();
        // A "javascript:" link opens no tab; the count stays at one.
        ac.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("javascript:alert(1)")));
        assertEquals(1, tabs.getTabCount());
        ac.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(base + "b.html")));
        ac.restart().resume();
        // The link that arrived in the background gets a new current tab, and the first tab keeps
        // a.html.
        assertEquals(2, tabs.getTabCount());
        assertEquals(base + "a.html", tabs.tabs.get(0).getUrl());
        assertEquals(tabs.tabs.get(1), tabs.currentTab);
        assertEquals(base + "b.html", address(ac.get()));
    }

    @Test
    public void forceZoomRunsTheAssetScriptOnEveryFinishedPage() throws Exception {
        agree();
        SuperBrowserActivity activity = Robolectric.buildActivity(SuperBrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(base + "a.html"))).setup().get();
        // Gaining window focus starts loading the zoom scripts. The loop waits up to about two
        // seconds for the enable script to be set.
        activity.onWindowFocusChanged(true);
        for (int i = 0; i < 200 && unnamed.ZoomScripts.get().enableScript == null; i++) {
            Thread.sleep(10);
        }
        // Forced zoom is turned on only after the script has arrived, and it is switched off again
        // even if the test fails.
        unnamed.ThemeConfig.getInstance().forceZoomEnabled = true;
        try {
            WebView page = controller(activity).tabController.currentTab.webView;
            engineLoads(page);
            // The finished page gets the asset script injected as a "javascript:" URL.
            assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:removeViewPort(true);function removeViewPort(remove)"));
        } finally {
            unnamed.ThemeConfig.getInstance().forceZoomEnabled = false;
        }
    }

    @Test
    public void theAddressFieldLoadsAnAddressOrSearchesTheTypedText() throws Exception {
        SuperBrowserActivity activity = Robolectric.buildActivity(SuperBrowserActivity.class, agree()).setup().get();
        OnUrlClick tab = controller(activity).tabController.currentTab;
        android.widget.EditText field = (android.widget.EditText) activity.findViewById(R.id.address_input);
        // Clicking the home page's bar focuses the address field.
        activity.findViewById(R.id.home_page_bar).performClick();
        assertTrue(field.hasFocus());
        field.setText("   ");
        // Going with only spaces does nothing, and the tab stays on the home page.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        assertTrue(tab.isHomePage);
        String hostAndPath = base.substring("http://".length()) + "b.html";
        field.setText(hostAndPath);
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        assertEquals("http://" + hostAndPath, shadowOf(tab.webView).getLastLoadedUrl());
        assertFalse(field.hasFocus());
        assertEquals("http://" + hostAndPath, field.getText().toString());
        // Focus moves away and then back to the field before the new text is typed.
        activity.findViewById(R.id.main_a_root).requestFocus();
        field.requestFocus();
        field.setText("two words");
        pressBack(activity); // leaves the field, which shows the page's address again
        assertFalse(field.hasFocus());
        assertEquals("http://" + hostAndPath, field.getText().toString());
        field.requestFocus();
        field.setText("two words");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        // Text with a space is not an address, so it is searched for.
        assertEquals("https://www.google.com/search?q=two+words", shadowOf(tab.webView).getLastLoadedUrl());
    }

    @Test
    public void closeAllInTheTabManagerLeavesOneHomeTab() throws Exception {
        SuperBrowserActivity activity = Robolectric.buildActivity(SuperBrowserActivity.class, agree()).setup().get();
        TabController tabs = controller(activity).tabController;
        activity.onOpenUrl(base + "a.html");
        activity.onOpenUrl(base + "b.html", true);
        OnUrlClick incognito = tabs.currentTab;
        activity.findViewById(R.id.main_a_tab_count).performClick();
        activity.findViewById(R.id.delete_all).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Cancelling the dialog leaves the incognito tab open.
        dialog.findViewById(R.id.common_dialog_negative).performClick();
        assertEquals(1, tabs.getTabCount(true));
        activity.findViewById(R.id.delete_all).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        assertEquals(1, tabs.getTabCount());
        assertEquals(0, tabs.getTabCount(true));
        // Confirming closes every tab and leaves a single home tab; the closed incognito tab's
        // WebView is released to null.
        assertTrue(tabs.currentTab.isHomePage);
        assertNull(incognito.webView);
        assertEquals(View.GONE, activity.findViewById(R.id.main_a_tab_manager_container).getVisibility());
        // Closing all also hides the tab manager and shows the home page.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_a_home).getVisibility());
    }
}
