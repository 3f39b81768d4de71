/*
 * Checks the UI-process start of the Application: the process name equals the package name,
 * exactly one CoreService start is queued, and the consent callback names the entry and policy
 * screens and is not expired. Broadcasting the agree action and running the main looper must then
 * mark agreement, queue a second CoreService start and store the confirm-country flag.
 */
package com.selvivo.browser.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.selvivo.browser.main.AppEnterActivity;
import com.selvivo.browser.service.CoreService;
import com.selvivo.browser.userpolicy.BrowserUserPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppContext2;
import unnamed.BundleSender;
import unnamed.IoUtils;
import unnamed.PushPrefs;

/**
 * The Application as Android starts it in the app's own (UI) process, in a sandbox of its own
 * (instrumentedPackages), so that its start runs here once, as in a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selvivo.browser.publiclibraryinit")
public class MainProcessStartTest {

    @Test
    public void uiProcessStartsAndWaitsForThePolicyBeforeItsInit() {
        Application app = RuntimeEnvironment.getApplication();
        // No process list is faked here, so the name read is the package name itself, the
        // UI-process case.
        assertEquals(app.getPackageName(), IoUtils.getProcessName());
        assertTrue(app instanceof SuperBrowserApplication);
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), service.getComponent().getClassName());
        // Exactly one service start before consent; any second start queued here fails the test.
        assertEquals(null, Shadows.shadowOf(app).getNextStartedService());

        BundleSender.Callback consent = BundleSender.getInstance().callback;
        assertEquals(AppEnterActivity.class.getName(), consent.getMainActivity());
        assertEquals(BrowserUserPolicyActivity.class.getName(), consent.getPolicyActivity());
        assertFalse(consent.isExpired());

        // the consent library announces the agreement: the per-process init that waited runs
        app.sendBroadcast(new Intent("action.fantasy.agree").setPackage(app.getPackageName()));
        // The broadcast is delivered on the main looper, so the looper is idled before its effects
        // are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(AppContext2.isAgreed());
        // A fresh CoreService start, queued only after the agreement was handled.
        service = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), service.getComponent().getClassName());
        // Read with a false default, so this passes only if the init stored true.
        assertTrue(PushPrefs.getBoolean(app, "service_process_sp", "sp_key_has_confirm_country", false));
    }
}
