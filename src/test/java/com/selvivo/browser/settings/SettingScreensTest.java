/*
 * Drives four settings screens through Robolectric and checks each result where it is stored. The
 * stores are the shared-app prefs, the marked-ad provider, the password manager's answer, and the
 * settings rows that a fresh screen reads back. Consent is given before every test. The helpers
 * build a minimal share target, click list rows by position and set the date dialog's pickers.
 */
package com.selvivo.browser.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.selvivo.browser.Consent;
import com.selvivo.browser.R;
import com.selvivo.browser.privacy.ui.activity.PatternActivity;
import com.selvivo.browser.widgets.SuperBrowserPreference;
import com.selvivo.copy.SelectedAppResolveInfo;
import com.selvivo.copy.SharedAppSettingsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.solrirel.litebrowser.adblock.AdBlockDatabase;
import org.solrirel.litebrowser.adblock.MarkedAdManageActivity;
import org.solrirel.litebrowser.password.ui.activity.PasswordManagerActivity;
import org.solrirel.litebrowser.password.ui.activity.PrivacyQuestionSetActivity;

import unnamed.PasswordManager;
import unnamed.SharedAppPrefs;

/** Settings screens: the copy float's share apps, the marked ads, the password manager's security question, the share and download-notify rows. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the app\'s singletons and settings start fresh, as in a new process
@org.robolectric.annotation.Config(instrumentedPackages = "com.selvivo.browser.settings.screens")
public class SettingScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agree() {
        Consent.agree();
    }

    /**
     * Fills only the fields the screen reads for a share target: package, activity class and
     * label. For example, com.chat.one gives the activity com.chat.one.Share with the label Chat
     * One.
     */
    private static ResolveInfo shareApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        return info;
    }

    /**
     * Clicks with the row's view, position and id all set to the position. The list must be
     * populated first, or getChildAt returns null.
     */
    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void sharedAppChoiceIsStored() {
        ArrayList<SelectedAppResolveInfo> apps = new ArrayList<>();
        apps.add(new SelectedAppResolveInfo(shareApp("com.chat.one", "Chat One"), 0));
        apps.add(new SelectedAppResolveInfo(shareApp("com.mail.two", "Mail Two"), 1));
        ActivityController<SharedAppSettingsActivity> screen = Robolectric.buildActivity(SharedAppSettingsActivity.class,
                new Intent(app, SharedAppSettingsActivity.class).putParcelableArrayListExtra("extra_shared_app", apps)).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.applist);
        // Populating lays out the rows so that clickRow can find their views.
        shadowOf(list).populateItems();
        // Each row is clicked once. The assertions then expect only the first app to be stored,
        // under its package name, with its label as the value.
        clickRow(list, 0);
        clickRow(list, 1);
        // The screen is left through the back icon and its lifecycle is then run to destroy, so
        // the checks below hold whichever of these steps writes the choice.
        screen.get().findViewById(R.id.back_icon).performClick();
        screen.pause().stop().destroy();

        assertEquals("Chat One", SharedAppPrefs.get(app).getString("com.chat.one", null));
        assertFalse(SharedAppPrefs.get(app).contains("com.mail.two"));
        // The first service the app started is expected to carry the copy float's action.
        assertEquals("com.su.per.speed.browser.show.float.copy.view", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void selectedMarkedAdIsDeleted() throws Exception {
        // Inserts two marked hosts, each keyed by its String hashCode, with the same rule and a
        // count of 5.
        for (String host : new String[] {"ads.example.com", "news.example.net"}) {
            ContentValues row = new ContentValues();
            row.put("page_url_host", host);
            row.put("page_url_host_hash", host.hashCode());
            row.put("rule_item", "{div.banner}{img.ad}");
            row.put("block_ad_count", 5);
            app.getContentResolver().insert(AdBlockDatabase.MARKED_AD_URI, row);
        }
        MarkedAdManageActivity screen = Robolectric.buildActivity(MarkedAdManageActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.ll_marked_ad_list);
        // The list loads asynchronously, so this polls up to 250 times at 20 ms until both rows
        // show. A timeout does not fail here; it fails at the count check below.
        for (int i = 0; i < 250 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(list).populateItems();
        // The remaining row must be news.example.net, so the test expects row 0 to be
        // ads.example.com.
        clickRow(list, 0);
        screen.findViewById(R.id.ll_marked_ad_delete).performClick();

        assertEquals(1, list.getAdapter().getCount());
        // Try-with-resources closes the cursor, and column 0 is expected to hold the host.
        try (Cursor left = AdBlockDatabase.queryMarkedAds(app.getContentResolver())) {
            assertEquals(1, left.getCount());
            left.moveToFirst();
            assertEquals("news.example.net", left.getString(0));
        }
    }

    /** Picks month and day in the question screen's date dialog and confirms. */
    private static void pickDate(int month, int day) {
        // Walks the latest dialog's views breadth first, collecting number pickers in the order
        // met and keeping the last button met as the one to click. Picker 0 is left unchanged. For
        // example, pickDate(3, 14) sets picker 1 to 3 and picker 2 to 14.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        Button ok = null;
        List<View> views = new ArrayList<>();
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            // Taking each view from the front of the list makes the walk breadth first, and that
            // fixes the order of the pickers.
            View view = views.remove(0);
            if (view instanceof NumberPicker) {
                pickers.add((NumberPicker) view);
            } else if (view instanceof Button) {
                ok = (Button) view;
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        pickers.get(1).setValue(month);
        pickers.get(2).setValue(day);
        ok.performClick();
    }

    @Test
    public void securityQuestionIsSetFromThePasswordManagerAndVerified() {
        PasswordManagerActivity manager = Robolectric.buildActivity(PasswordManagerActivity.class).setup().get();
        ListView rows = (ListView) manager.findViewById(R.id.lv_password_manager);
        shadowOf(rows).populateItems();
        // Row 1 of the password manager is expected to open the question screen, whose intent is
        // then taken from the started queue.
        clickRow(rows, 1);
        Intent setQuestion = shadowOf(manager).getNextStartedActivity();
        PrivacyQuestionSetActivity set = Robolectric.buildActivity(PrivacyQuestionSetActivity.class, setQuestion).setup().get();
        // Month value 3 and day 14 become the answer, and the screen finishing shows that it
        // accepted them.
        pickDate(3, 14);
        assertTrue(set.isFinishing());
        String answer = PasswordManager.getInstance(app).getPrivacyAnswer();
        assertFalse(answer.isEmpty());

        // Emptying the started-activity queue means the null check below sees only what the verify
        // screens start.
        shadowOf(app).clearNextStartedActivities();
        // The assertions expect open type 2 to make the screen check the answer instead of setting
        // it. The same intent is reused for both tries.
        Intent verify = new Intent(app, PrivacyQuestionSetActivity.class).putExtra("key_open_type", 2);
        PrivacyQuestionSetActivity wrong = Robolectric.buildActivity(PrivacyQuestionSetActivity.class, verify).setup().get();
        // A different date must keep the screen open, show the verify error toast and start
        // nothing.
        pickDate(4, 1);
        assertFalse(wrong.isFinishing());
        assertEquals(app.getString(R.string.privacy_set_privacy_question_verify_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wrong).getNextStartedActivity());

        PrivacyQuestionSetActivity right = Robolectric.buildActivity(PrivacyQuestionSetActivity.class, verify).setup().get();
        // The right date finishes the screen and opens the pattern screen with set type 1. The
        // stored answer stays the same, so verifying does not rewrite it.
        pickDate(3, 14);
        assertTrue(right.isFinishing());
        Intent reset = shadowOf(right).getNextStartedActivity();
        assertEquals(PatternActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(1, reset.getIntExtra("key_pattern_set_type", -1));
        assertEquals(answer, PasswordManager.getInstance(app).getPrivacyAnswer());
    }

    @Test
    public void shareRowOffersTheAppAndDownloadNotifySwitchIsReadBack() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The share row is expected to start a chooser that wraps a send intent whose text names
        // the package.
        settings.findViewById(R.id.settings_share).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));

        SuperBrowserPreference notify = (SuperBrowserPreference) settings.findViewById(R.id.settings_download_notify);
        // Recording the starting state lets the check work whatever value the switch had. The new
        // SettingsActivity shows that the flip was stored, not only drawn.
        boolean before = notify.isChecked();
        notify.performClick();
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(!before, ((SuperBrowserPreference) again.findViewById(R.id.settings_download_notify)).isChecked());
    }
}
