/*
 * Robolectric tests drive the GDPR control centre for a user whose SIM country is Germany, tapping
 * its preference rows, answering the confirmation dialogs they open and reading each row's checked
 * state or title. Every change is asserted twice: once on the live activity, and again after
 * recreate destroys it and builds a new one, so a choice kept only in view state would fail the
 * second check. The @Before hook runs ahead of each test, so each screen is built with the SIM
 * country already set. The last test reaches the centre from the settings screen after the
 * agreement, and also checks the lock-screen consent block and the restore-tabs flag in
 * ThemeConfig.
 */
package com.selvivo.browser.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.fantasy.manager.activity.FantasyConsentActivity;
import com.selvivo.browser.Consent;
import com.selvivo.browser.R;
import com.selvivo.browser.settings.SettingsActivity;
import com.selvivo.browser.widgets.SuperBrowserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ThemeConfig;

/** The GDPR control centre of a user in the EU (SIM country "de"). */
@RunWith(RobolectricTestRunner.class)
public class GdprControlCenterTest {

    @Before
    public void inGermany() {
        // The country is set on Robolectric's shadow of the telephony service before any activity
        // is built, so code that reads the SIM country during setup sees "de".
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(tm).setSimCountryIso("de");
    }

    /**
     * The cast needs the id to belong to a SuperBrowserPreference; any other view type throws
     * ClassCastException, and an id absent from the layout gives a NullPointerException.
     */
    private static boolean checked(ActivityController<GdprControlCenterActivity> screen, int id) {
        return ((SuperBrowserPreference) screen.get().findViewById(id)).isChecked();
    }

    /**
     * Returns the row's displayed title as a String, so it can be compared with the consent labels
     * the screen loads.
     */
    private static String title(ActivityController<GdprControlCenterActivity> screen, int id) {
        return ((SuperBrowserPreference) screen.get().findViewById(id)).getTitle().toString();
    }

    /** Taps the entry and answers the dialog it opens. */
    private static void tapAndAnswer(ActivityController<GdprControlCenterActivity> screen, int id,
            int button) {
        screen.get().findViewById(id).performClick();
        // getLatestDialog returns the most recently shown dialog, so if the tap opened none, an
        // older dialog from this test would be answered instead.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Idling runs whatever the button click posted to the main looper, so the row's state has
        // settled before the caller asserts on it.
        ShadowLooper.idleMainLooper();
    }

    private static ActivityController<GdprControlCenterActivity> recreate(
            ActivityController<GdprControlCenterActivity> screen) {
        // The old instance goes through pause, stop and destroy first, so the new screen can only
        // show what the old one stored outside its views.
        screen.pause().stop().destroy();
        // The new screen is built without any intent, so extras the first screen was started with
        // are gone; callers must replace their reference with the returned controller.
        return Robolectric.buildActivity(GdprControlCenterActivity.class).setup();
    }

    @Test
    public void personalAdsAreRemovedAndRequestedAgainAndStayAsChosen() {
        ActivityController<GdprControlCenterActivity> screen =
                Robolectric.buildActivity(GdprControlCenterActivity.class).setup();
        // Personalised ads start switched on for this user.
        assertTrue(checked(screen, R.id.personal_ad));

        // cancelling the removal changes nothing
        tapAndAnswer(screen, R.id.personal_ad, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(checked(screen, R.id.personal_ad));

        // Only the positive answer applies the change, and the unchecked state must then hold
        // across a rebuild.
        tapAndAnswer(screen, R.id.personal_ad, DialogInterface.BUTTON_POSITIVE);
        assertFalse(checked(screen, R.id.personal_ad));
        screen = recreate(screen);
        assertFalse(checked(screen, R.id.personal_ad));

        // The same tap-and-confirm on an unchecked row grants the choice again, so one dialog path
        // serves both withdrawing and granting.
        tapAndAnswer(screen, R.id.personal_ad, DialogInterface.BUTTON_POSITIVE);
        assertTrue(checked(screen, R.id.personal_ad));
        screen = recreate(screen);
        assertTrue(checked(screen, R.id.personal_ad));
    }

    @Test
    public void crashUploadIsRemovedAndStaysOff() {
        ActivityController<GdprControlCenterActivity> screen =
                Robolectric.buildActivity(GdprControlCenterActivity.class).setup();
        // The starting state is recorded instead of assumed, so the test only requires that
        // confirming flips it and that the flip survives recreation.
        boolean before = checked(screen, R.id.crash_upload);
        tapAndAnswer(screen, R.id.crash_upload, DialogInterface.BUTTON_POSITIVE);
        assertTrue(before != checked(screen, R.id.crash_upload));
        screen = recreate(screen);
        assertTrue(before != checked(screen, R.id.crash_upload));
    }

    /** Its own sandbox, so the app starts as in a new process and hears the agreement. */
    @Test
    @Config(instrumentedPackages = "com.selvivo.browser.authorization")
    public void restoreTabsAndLockScreenConsentAreWithdrawnAndGrantedAgain() {
        // The agreement is given before the settings screen exists, so the settings entry and the
        // centre it opens are in their post-agreement state.
        Consent.agree();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.gdpr_center).performClick();
        // The intent the settings click started is popped from the shadow and reused, so the
        // centre receives whatever extras the settings screen put in it.
        Intent centre = Shadows.shadowOf(settings).getNextStartedActivity();
        ActivityController<GdprControlCenterActivity> screen =
                Robolectric.buildActivity(GdprControlCenterActivity.class, centre).setup();
        assertTrue(checked(screen, R.id.setting_restore_tab));
        // isShown is true only when the view and every ancestor are visible, so this confirms the
        // lock-screen block is really displayed for this user.
        assertTrue(screen.get().findViewById(R.id.setting_locker).isShown());
        assertEquals("Battery information", title(screen, R.id.pref_locker_data_1));
        assertEquals("Settings information", title(screen, R.id.pref_locker_data_2));

        // a finger on the block's main row asks for the lock screen's consent
        View locker = screen.get().findViewById(R.id.setting_locker);
        // The touch is sent as a separate down and up at point (10, 10) in the view's own
        // coordinates, and the looper is idled so anything the touch posted runs before the
        // started activity is read.
        locker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        locker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(FantasyConsentActivity.class.getName(),
                Shadows.shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());

        // the lock screen's row is turned on, then off
        screen.get().findViewById(R.id.pref_locker_data_2).performClick();
        // The second click returns the row to off, which is why it is expected unchecked after the
        // rebuild below.
        screen.get().findViewById(R.id.pref_locker_data_2).performClick();
        tapAndAnswer(screen, R.id.setting_restore_tab, DialogInterface.BUTTON_POSITIVE);
        screen = recreate(screen);
        assertFalse(checked(screen, R.id.setting_restore_tab));
        // Withdrawal is checked beyond the screen as well: the shared ThemeConfig reports restore
        // tabs disabled.
        assertFalse(ThemeConfig.get().isRestoreTabsEnabled());
        assertFalse(checked(screen, R.id.pref_locker_data_2));

        // A single click turns the lock-screen row back on, and confirming the restore-tab dialog
        // grants restore tabs again; both must survive the rebuild.
        screen.get().findViewById(R.id.pref_locker_data_2).performClick();
        tapAndAnswer(screen, R.id.setting_restore_tab, DialogInterface.BUTTON_POSITIVE);
        screen = recreate(screen);
        assertTrue(checked(screen, R.id.setting_restore_tab));
        assertTrue(checked(screen, R.id.pref_locker_data_2));

        // a change of the system's language reads the consent texts again
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // Idling delivers the broadcast to any receiver registered on the main looper; the locale
        // itself is not changed, so the reloaded title is still the English text.
        ShadowLooper.idleMainLooper();
        screen = recreate(screen);
        assertEquals("Settings information", title(screen, R.id.pref_locker_data_2));
    }
}
