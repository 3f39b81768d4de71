package com.jalnevik.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalnevik.update.core.notify.ManualApkUpdateDialogActivity;
import com.miralor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import unnamed.ApkFiles;
import unnamed.UpdateChecker;

/** The manual check against the stand-in update server: dialog, download, toasts. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {
    static final byte[] APK = "PK\u0003\u0004 new browser build".getBytes();
    private Application app;
    private UpdateServerStub server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new UpdateServerStub(0, 5, "1.5", "Faster tabs\nFixed downloads", APK);
        app.getSharedPreferences("anna_update", 0).edit().putString("server_url", server.baseUrl()).commit();
        forgetFileProviderRoots();
    }

    /** FileProvider keeps each authority's roots in a static cache; every test has new app folders. */
    static void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void newerVersionShowsDialogAndUpdateDownloadsTheApk() throws Exception {
        UpdateChecker.checkForUpdate(app);
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(ManualApkUpdateDialogActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(server.lastQuery, server.lastQuery.contains("vc=1"));

        ActivityController<ManualApkUpdateDialogActivity> controller =
                Robolectric.buildActivity(ManualApkUpdateDialogActivity.class, started[0]).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Faster tabs\nFixed downloads", ((TextView) dialog.findViewById(R.id.nox_dialog_content)).getText().toString());
        assertEquals("New version 1.5", ((TextView) dialog.findViewById(R.id.nox_dialog_title)).getText().toString());

        dialog.findViewById(R.id.nox_dialog_pos_button).performClick();
        assertEquals(app.getString(R.string.nox_start_download_toast), ShadowToast.getTextOfLatestToast());
        final File apk = new File(ApkFiles.getDir(app), "com.su.per.speed.browser_5.apk");
        final Intent[] installs = new Intent[1];
        waitFor(new Callable<Boolean>() { // the install screen opens once the download is complete
            public Boolean call() {
                installs[0] = shadowOf(app).getNextStartedActivity();
                return installs[0] != null;
            }
        });
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        Intent install = installs[0];
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void laterClosesWithoutDownloading() throws Exception {
        UpdateChecker.checkForUpdate(app);
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        ActivityController<ManualApkUpdateDialogActivity> controller =
                Robolectric.buildActivity(ManualApkUpdateDialogActivity.class, started[0]).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.nox_dialog_neg_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertFalse(ApkFiles.getDir(app).exists());
        controller.destroy();
    }

    @Test
    public void sameOrOlderVersionGivesNoUpdateToast() throws Exception {
        server.versionCode = 1;
        UpdateChecker.checkForUpdate(app);
        final String expected = app.getString(R.string.app_update_manual_check_no_update_toast);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void serverErrorGivesFailToast() throws Exception {
        server.failing = true;
        UpdateChecker.checkForUpdate(app);
        final String expected = app.getString(R.string.app_update_manual_check_fail_toast);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unreachableServerGivesFailToast() throws Exception {
        server.stop();
        app.getSharedPreferences("anna_update", 0).edit().putString("server_url", "http://localhost:1/none/").commit();
        UpdateChecker.checkForUpdate(app);
        final String expected = app.getString(R.string.app_update_manual_check_fail_toast);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
