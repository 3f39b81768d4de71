/*
 * Tests three screens of the lighter browser, each built from its own intent. The display settings
 * list stores its two switches in preferences and shows them again when the screen is rebuilt. The
 * guide's start button clears the guide flag and moves on to the browser. The browser loads the
 * URL its VIEW intent carries into the WebView it shows.
 */
package org.solrirel.litebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.su.per.speed.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solrirel.litebrowser.homepage.manager.DisplaySettingActivity;
import org.solrirel.litebrowser.main.GuideActivity;
import org.solrirel.litebrowser.main.LiteBrowserActivity;

import unnamed.DownloadFileHelper;
import unnamed.PasswordManager;

/** The older version's screens, each started from its intent. */
@RunWith(RobolectricTestRunner.class)
public class OldVersionScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a new activity on every call, so a second call reads the switches back from storage
     * rather than from the first screen's state.
     */
    private ListView displaySettings() {
        DisplaySettingActivity activity = Robolectric.buildActivity(DisplaySettingActivity.class,
                new Intent(app, DisplaySettingActivity.class)).setup().visible().get();
        ListView list = (ListView) activity.findViewById(R.id.display_setting_listview);
        // Laid out so that the list can handle item clicks.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Builds row `position` afresh and returns the drawable resource its checkbox image was
     * created from, telling checked rows from unchecked ones.
     */
    private static int checkIcon(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return shadowOf(((ImageView) row.findViewById(R.id.checkbox)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void displaySwitchesAreStoredAndReadBack() {
        ListView list = displaySettings();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(app.getString(R.string.popular_search),
                ((TextView) row.findViewById(R.id.display_setting_item_textView)).getText().toString());
        // Row 0, most visited, is checked on a fresh install.
        assertEquals(R.drawable.lite_checkbox_on, checkIcon(list, 0));

        // Clicking row 0 turns it off. The default true passed to the read means only a stored
        // false passes, and the popular-search switch stays on.
        list.performItemClick(null, 0, 0);
        assertFalse(DownloadFileHelper.getBoolean(app, "sp_key_show_most_visit", true));
        assertTrue(DownloadFileHelper.getBoolean(app, "sp_key_show_popular_search", true));

        ListView again = displaySettings();
        // The rebuilt screen shows row 0 unchecked and row 1 still checked.
        assertEquals(R.drawable.lite_checkbox_uncheck_bg_dark, checkIcon(again, 0));
        assertEquals(R.drawable.lite_checkbox_on, checkIcon(again, 1));
        again.performItemClick(null, 0, 0);
        // The default here is false, so only a stored true passes, proving that the second click
        // turned the switch back on.
        assertTrue(DownloadFileHelper.getBoolean(app, "sp_key_show_most_visit", false));
    }

    @Test
    public void guideStartButtonGoesOnToTheBrowser() {
        // The flag is set first so that the guide shows its start button.
        PasswordManager.getInstance(app).setShowGuide(true);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent(app, GuideActivity.class)).setup().visible().get();
        View start = guide.findViewById(R.id.guide_page_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();

        assertTrue(guide.isFinishing());
        assertEquals(LiteBrowserActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PasswordManager.getInstance(app).isShowGuide());
    }

    @Test
    public void liteBrowserOpensThePageItsIntentNames() {
        LiteBrowserActivity browser = Robolectric.buildActivity(LiteBrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://page.example/a"))
                        .setClass(app, LiteBrowserActivity.class)).setup().get();
        // The page is shown in a WebView placed as the first child of the content view.
        android.view.ViewGroup content = (android.view.ViewGroup) browser.findViewById(android.R.id.content);
        android.webkit.WebView web = (android.webkit.WebView) content.getChildAt(0);
        assertEquals("https://page.example/a", shadowOf(web).getLastLoadedUrl());
    }
}
