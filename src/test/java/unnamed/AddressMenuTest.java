/*
 * Drives the address bar of the newer main screen on a loaded page. openPage agrees to consent,
 * builds the activity, submits an address as the Go key would, and delivers a page title through
 * the tab's chrome client; tap opens the more menu, clicks one item and checks that the menu
 * closes. The tests check each item's effect: the desktop flag in ThemeConfig, provider rows
 * counted by rows(), the share intent, the translated URL, the tab count, the home page's
 * quick-dial cells, a saved-page row and the privacy-site flag, which is offered only after a
 * pattern is saved.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.widgets.addressbar.BrowserAddressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.solrirel.launcher.snsshare.SnsShareDialogActivity;

/** The address bar's more button on a web page: its menu acts on the current page. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "unnamed.addressmenu")
public class AddressMenuTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SuperBrowserActivity activity;
    private BrowserAddressBar bar;
    /**
     * The bar's tab manager, cast to UiDimens, gives the tests the current tab, the menu, the home
     * adapter and the controller.
     */
    private UiDimens ui;

    /** The main screen showing a page; each test opens its own address (the app's database outlives a test). */
    private void openPage(String address) {
        com.selvivo.browser.Consent.agree();
        activity = Robolectric.buildActivity(SuperBrowserActivity.class).setup().get();
        bar = (BrowserAddressBar) activity.findViewById(R.id.main_a_address_bar);
        ui = (UiDimens) bar.tabManager;
        bar.addressInput.requestFocus();
        bar.addressInput.setText(address);
        bar.addressInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow web view loads nothing, so the page's title is delivered by calling its
        // registered chrome client directly.
        title("Example");
    }

    private void title(String title) {
        OnUrlClick tab = ui.currentTab();
        shadowOf(tab.webView).getWebChromeClient().onReceivedTitle(tab.webView, title);
    }

    /**
     * Requires that the menu shows after the more icon is clicked and is hidden after the item's
     * click and an idle looper, so every item tested must close the menu.
     */
    private void tap(int id) {
        bar.findViewById(R.id.more_icon).performClick();
        assertTrue(ui.addressMenu.isShowing());
        ui.addressMenu.rootView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ui.addressMenu.isShowing());
    }

    private int rows(Uri uri, String url) {
        Cursor c = app.getContentResolver().query(uri, null, "url = ?", new String[]{url}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void menuItemsAct() {
        openPage("example.com");
        assertEquals(View.VISIBLE, bar.findViewById(R.id.more_icon).getVisibility());

        // ThemeConfig is a singleton the test does not set, so the flag is read first and the
        // check is that the tap flips it.
        boolean desktop = ThemeConfig.getInstance().desktopMode;
        tap(R.id.desk_mode_layout);
        assertEquals(!desktop, ThemeConfig.getInstance().desktopMode);

        tap(R.id.add_quick_dial_btn);
        assertEquals(1, rows(QuickLinkManager.QUICK_LINKS_URI, "http://example.com"));

        tap(R.id.share_page_btn);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SnsShareDialogActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("http://example.com", share.getStringExtra("extra_uri"));

        tap(R.id.translate_btn);
        assertTrue(ui.currentTab().getUrl().startsWith("https://translate.google.com/translate?"));
        assertTrue(ui.currentTab().getUrl().endsWith("&u=http%3A%2F%2Fexample.com"));

        int tabs = ui.controller.tabController.getTabCount(false);
        tap(R.id.new_tab_btn);
        assertEquals(tabs + 1, ui.controller.tabController.getTabCount(false));
    }

    @Test
    public void aQuickDialSiteShowsOnTheHomePageAtOnce() {
        openPage("example.info");
        tap(R.id.add_quick_dial_btn);
        java.util.List<String> cells = new java.util.ArrayList<>();
        // The home adapter's hot-site view holds rows of text cells; every cell's text is
        // collected so the new site can be found without reopening the home page.
        for (int r = 0; r < ui.homeAdapter.hotSiteView.getChildCount(); r++) {
            android.view.ViewGroup row = (android.view.ViewGroup) ui.homeAdapter.hotSiteView.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                cells.add(((android.widget.TextView) row.getChildAt(c)).getText().toString());
            }
        }
        assertTrue(cells.contains("http://example.info"));
    }

    @Test
    public void savePageWritesASavedPageRow() {
        openPage("example.net");
        tap(R.id.save_page_btn);
        assertEquals(1, rows(SavedPageContract.CONTENT_URI, "http://example.net"));
    }

    @Test
    public void privacySiteEntryOnlyWithAPassword() {
        openPage("example.org");
        bar.findViewById(R.id.more_icon).performClick();
        // With no pattern saved, the privacy item is gone; the menu is then closed by hand so
        // tap() below opens it afresh.
        assertEquals(View.GONE, ui.addressMenu.rootView.findViewById(R.id.add_privaty_site_btn).getVisibility());
        ui.addressMenu.dismissMenu();

        // Once a pattern is saved, the same menu offers the privacy item.
        PasswordManager.getInstance(app).savePattern("0124");
        tap(R.id.add_privaty_site_btn);
        // The page's row in the bookmarks table is expected to have privacy_site set to 1.
        Cursor c = app.getContentResolver().query(PrivacySiteManager.BOOKMARKS_URI, new String[]{"privacy_site"},
                "url = ?", new String[]{"http://example.org"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        c.close();
    }
}
