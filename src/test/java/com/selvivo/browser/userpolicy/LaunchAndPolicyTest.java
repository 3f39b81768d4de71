/*
 * Drives app launches through Robolectric the way a user makes them. launch() builds each activity
 * and follows every intent that the activity starts, until nothing more is started, recording each
 * screen's simple name in started. The single test walks through four cases: a view intent before
 * agreement, refusing by pressing back, agreeing from a launcher start, and a later launcher
 * start. It checks the screen that is left open, the chain of screens, and the agreement flag held
 * in PushPrefs and in BundleSender.
 */
package com.selvivo.browser.userpolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.selvivo.browser.R;
import com.selvivo.browser.main.AppEnterActivity;
import com.selvivo.browser.main.SuperBrowserActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.BundleSender;
import unnamed.PushPrefs;

/**
 * Launches as the user makes them, on a fresh install (a sandbox of its own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selvivo.browser.userpolicy")
public class LaunchAndPolicyTest {
    /**
     * Robolectric's application for this sandbox, used to build intents and to read the stored
     * agreement flag.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Simple names of every activity that launch() created, in creation order, including ones that
     * finished at once. The test clears it before each chain whose order it asserts.
     */
    private final List<String> started = new ArrayList<String>();

    /** Starts the intent and the screens it leads to; returns the one left open. */
    private Activity launch(Intent intent) {
        // Holds the last screen in the chain that is not finishing. It stays null if every screen
        // finished.
        Activity open = null;
        while (intent != null) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(activityClass(intent), intent).create();
            Activity activity = controller.get();
            if (!activity.isFinishing()) {
                // as on Android, a screen that finishes in onCreate is not started
                controller.start().postCreate(null).resume().visible();
            }
            // Three seconds of simulated main-looper time let delayed posted work run before the
            // next started intent is read, such as the policy screen's two-second auto-continue.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // Added even when the screen finished in onCreate, so pass-through screens such as
            // AppEnterActivity appear in the expected chains.
            started.add(activity.getClass().getSimpleName());
            if (!activity.isFinishing()) {
                open = activity;
            }
            // Reading the next started intent consumes it, and null ends the loop. A screen that
            // starts nothing therefore ends the chain.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        return open;
    }

    /**
     * Resolves the intent's explicit component to an Activity subclass, so the intent must name a
     * class. A class that cannot be found fails the test as an AssertionError.
     */
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The intent a home-screen icon sends: MAIN with category LAUNCHER, aimed at AppEnterActivity.
     */
    private Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, AppEnterActivity.class.getName());
    }

    @Test
    public void firstLaunchAsksForThePolicyLaterLaunchesOpenTheBrowser() {
        // without agreement the browser forwards to the policy, and refusing keeps it closed
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://pages.example/a"))
                .setClassName(app, SuperBrowserActivity.class.getName());
        // The browser screen finishes and forwards, so the policy screen is what stays open, and
        // it carries the page URL in "extra_url".
        Activity policy = launch(view);
        assertTrue(policy instanceof BrowserUserPolicyActivity);
        assertEquals("https://pages.example/a", policy.getIntent().getStringExtra("extra_url"));

        // the box is not ticked: only a hint
        policy.findViewById(R.id.btn_start).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(policy.isFinishing());
        assertNull(Shadows.shadowOf(policy).getNextStartedActivity());

        // Back is the refusal: the screen finishes and starts nothing, and the flag in
        // "service_process_sp" stays false.
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
        assertNull(Shadows.shadowOf(policy).getNextStartedActivity());
        assertFalse(PushPrefs.getBoolean(app, "service_process_sp", "sp_key_has_agree_policy_and_agreement", false));
        started.clear();

        // Still not agreed, so the launcher start ends on the policy screen too.
        policy = launch(launcher());
        assertTrue(policy instanceof BrowserUserPolicyActivity);

        ((CheckBox) policy.findViewById(R.id.checkbox)).setChecked(true);
        policy.findViewById(R.id.btn_start).performClick();
        assertTrue(policy.isFinishing());
        started.clear();
        // The intent the policy screen started on agreeing is followed as a new chain, which
        // passes through the guide and entry screens to the browser.
        Activity main = launch(Shadows.shadowOf(policy).getNextStartedActivity());
        assertTrue(main instanceof SuperBrowserActivity);
        assertEquals("[FantasyGuideActivity, AppEnterActivity, SuperBrowserActivity]", started.toString());
        assertTrue(PushPrefs.getBoolean(app, "service_process_sp", "sp_key_has_agree_policy_and_agreement", false));
        assertTrue(BundleSender.getInstance().agreeState.isAgreed());

        started.clear();
        // With the flag stored, the launcher path skips both the policy and the guide screens.
        assertTrue(launch(launcher()) instanceof SuperBrowserActivity);
        assertEquals("[AppEnterActivity, SuperBrowserActivity]", started.toString());

        // once agreed, the policy screen goes on by itself after two seconds, unless left with back
        Activity left = Robolectric.buildActivity(BrowserUserPolicyActivity.class).setup().get();
        left.onBackPressed();
        // The looper runs past the two-second delay, yet pressing back first means nothing is
        // started.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(Shadows.shadowOf(left).getNextStartedActivity());
    }
}
