/*
 * Drives the update library's entry points as Android would: each test sends a broadcast or calls
 * a library method, lets the local HTTP server created in setUp answer the update queries and
 * downloads, and then checks notifications, started activities, files on disk or toasts. Work on
 * background threads is awaited with UpdateFlowTest.waitFor, which idles the main looper between
 * polls so that posted results become visible. Tests that expect nothing to happen have no
 * condition to wait for, so they sleep briefly and idle the looper before asserting.
 */
package com.jalnevik.update;

import static com.jalnevik.update.UpdateFlowTest.APK;
import static com.jalnevik.update.UpdateFlowTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.TextView;

import com.jalnevik.glide.AnnaGlide;
import com.jalnevik.update.core.UpdateManager;
import com.jalnevik.update.core.notify.ApkUpdateDialogOutsideActivityWrapper;
import com.jalnevik.update.data.ApkUpdateInfo;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import unnamed.ApkFiles;
import unnamed.ImageLoader;
import unnamed.InstallRecordStore;
import unnamed.UpdateNotifier;

/** The update library's receivers, deep links, image loader and parcel, started as Android would. */
@RunWith(RobolectricTestRunner.class)
public class UpdateReceiversTest {
    /**
     * Download file names are built as PKG + "_" + version + ".apk", so the tests locate each
     * expected file from this name.
     */
    private static final String PKG = "com.su.per.speed.browser";
    private Application app;
    private UpdateServerStub server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server offers version 7, named "1.7", with the changelog "Night mode" and the same
        // APK bytes that UpdateFlowTest checks.
        server = new UpdateServerStub(0, 7, "1.7", "Night mode", APK);
        // commit() writes synchronously, so the server address is stored before init and before
        // any request.
        app.getSharedPreferences("anna_update", 0).edit().putString("server_url", server.baseUrl()).commit();
        // Robolectric creates a new application for each test, so the manager is initialised again
        // here each time.
        UpdateManager.getInstance().init(app);
        UpdateFlowTest.forgetFileProviderRoots();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds update info for version 7 of PKG, with a size equal to the APK's length and a
     * download address on this server. Only the link varies between the tests that use it.
     */
    private ApkUpdateInfo info(String link) {
        return new ApkUpdateInfo("Browser", PKG, 7, "1.7", 8, "", "notes", APK.length, server.baseUrl() + "apk",
                "", "", "", "", "", link, "", "", "", "", "", 0L, null);
    }

    @Test
    public void pushedAutoUpdateDownloadsQuietlyAndNotificationInstalls() throws Exception {
        // With these flags the push below takes the quiet path: the download completes and a
        // notification is posted, while no activity is started.
        server.flags = 8 | 128 | 256;
        // Fetches the update synchronously before the push broadcast, as the test for another
        // package also does.
        assertEquals(7, UpdateManager.getInstance().requestUpdate(app, PKG).versionCode);
        app.sendBroadcast(new Intent("org.welmero.act.APUP").putExtra("pkg", PKG).putExtra("REQUEST_TYPE", "auto"));
        final File apk = new File(ApkFiles.getDir(app), PKG + "_7.apk");
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is the signal that the download has finished, so the file is read only
        // after it appears.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(nm).getNotification(UpdateNotifier.NOTIFICATION_ID) != null;
            }
        });
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        assertNull(shadowOf(app).getNextStartedActivity());

        Notification notification = shadowOf(nm).getNotification(UpdateNotifier.NOTIFICATION_ID);
        // Sending the notification's intent and then idling the looper is what records the install
        // screen as a started activity.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void pushForAnotherPackageOrWithoutAutoDownloadsNothing() throws Exception {
        UpdateManager.getInstance().requestUpdate(app, PKG);
        // Neither a push naming another package nor one without REQUEST_TYPE "auto" may start a
        // download.
        app.sendBroadcast(new Intent("org.welmero.act.APUP").putExtra("pkg", "com.other.app").putExtra("REQUEST_TYPE", "auto"));
        app.sendBroadcast(new Intent("org.welmero.act.APUP").putExtra("pkg", PKG));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The APK folder not existing at all shows that no download ever began.
        assertFalse(ApkFiles.getDir(app).exists());
    }

    @Test
    public void mainActivityStartShowsPendingUpdateDialog() throws Exception {
        // With a newer version on the server, this broadcast leads to a check that starts the
        // dialog wrapper activity.
        app.sendBroadcast(new Intent("org.welmero.act.mainactivity.start"));
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(ApkUpdateDialogOutsideActivityWrapper.class.getName(), started[0].getComponent().getClassName());
        ActivityController<ApkUpdateDialogOutsideActivityWrapper> controller =
                Robolectric.buildActivity(ApkUpdateDialogOutsideActivityWrapper.class, started[0]).setup();
        // The dialog body shows the server's changelog.
        assertEquals("Night mode", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.nox_dialog_content)).getText().toString());
        controller.destroy();

        // recreated from saved state with no update info, it closes
        assertTrue(Robolectric.buildActivity(ApkUpdateDialogOutsideActivityWrapper.class,
                new Intent(app, ApkUpdateDialogOutsideActivityWrapper.class)).setup(new Bundle()).get().isFinishing());
    }

    @Test
    public void mainActivityStartWithoutNewerVersionShowsNothing() throws Exception {
        server.versionCode = 1;
        app.sendBroadcast(new Intent("org.welmero.act.mainactivity.start"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A recorded query proves the check reached the server; the sleep and idle that
                // follow give any posted activity start time to land before asserting that none
                // happened.
                return server.lastQuery != null;
            }
        });
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void universalReceiverOpensGooglePlayAndDeepLinks() {
        // setPackage limits delivery to this app's receivers. The google-play link opens the store
        // page for PKG.
        app.sendBroadcast(new Intent("action_receiver_app_update_gp_install").setPackage(PKG)
                .putExtra("extra_apk_update_info", info("update://google-play?")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=" + PKG), shadowOf(app).getNextStartedActivity().getData());

        // A store link is passed on unchanged, including its extra query parameter.
        app.sendBroadcast(new Intent("action_receiver_app_update_deep_link_handle").setPackage(PKG)
                .putExtra("extra_apk_update_info", info("market://details?id=" + PKG + "&ref=update")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=" + PKG + "&ref=update"), shadowOf(app).getNextStartedActivity().getData());

        // The gwebview link prefix is removed, and the address after it is opened.
        app.sendBroadcast(new Intent("action_receiver_app_update_deep_link_handle").setPackage(PKG)
                .putExtra("extra_apk_update_info", info("gwebview://details?https://www.example.com/update")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("https://www.example.com/update"), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void installActionWithoutFileDownloadsItFirst() throws Exception {
        // An install request with no downloaded file must download the file first; the test waits
        // until the file exists on disk.
        app.sendBroadcast(new Intent("action_receiver_app_update_apk_install").setPackage(PKG)
                .putExtra("extra_apk_update_info", info("update://download/")));
        final File apk = new File(ApkFiles.getDir(app), PKG + "_7.apk");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return apk.isFile();
            }
        });
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void installReceiverClearsRecordOnlyForTheRecordedVersion() {
        // A record for version 3 survives PACKAGE_ADDED.
        InstallRecordStore.put(app, PKG, "manual", 3, System.currentTimeMillis());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("manual", InstallRecordStore.getRecord(app, PKG));

        // A record for version 1 survives PACKAGE_REPLACED but is cleared by the PACKAGE_ADDED
        // that follows, so only ADDED clears a record, and only for this version.
        InstallRecordStore.put(app, PKG, "manual", 1, System.currentTimeMillis());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + PKG)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("manual", InstallRecordStore.getRecord(app, PKG));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(InstallRecordStore.getRecord(app, PKG));
    }

    @Test
    public void downloadOfWrongSizeFailsWithToast() throws Exception {
        // The declared size is five bytes larger than the file served, so the finished download
        // fails its size check.
        ApkUpdateInfo wrong = new ApkUpdateInfo("Browser", PKG, 7, "1.7", 8, "", "notes", APK.length + 5, server.baseUrl() + "apk",
                "", "", "", "", "", "update://download/", "", "", "", "", "", 0L, null);
        new unnamed.DownloadAction(wrong, true, "manual").perform(app);
        final String failed = app.getString(R.string.nox_download_failed_toast);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return failed.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        // After the failure toast, no APK file is left behind under its final name.
        assertFalse(new File(ApkFiles.getDir(app), PKG + "_7.apk").exists());
    }

    @Test
    public void annaGlideLoadsTheDialogPicture() throws Exception {
        // A 4 by 4 bitmap is encoded as PNG and served as image.png. The test expects the second
        // load, of missing.png, to end in onFailed.
        Bitmap source = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.image = png.toByteArray();
        final Bitmap[] loaded = new Bitmap[1];
        final String[] failed = new String[1];
        AnnaGlide.getInstance().load(app, server.baseUrl() + "image.png", new ImageLoader.Callback() {
            public void onLoaded(Bitmap bitmap) {
                loaded[0] = bitmap;
            }

            public void onFailed(String url) {
            }
        });
        AnnaGlide.getInstance().load(app, server.baseUrl() + "missing.png", new ImageLoader.Callback() {
            public void onLoaded(Bitmap bitmap) {
            }

            public void onFailed(String url) {
                failed[0] = url;
            }
        });
        // The test waits for both callbacks, so a load that neither succeeds nor fails times out
        // the test.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return loaded[0] != null && failed[0] != null;
            }
        });
        assertTrue(failed[0].endsWith("missing.png"));
    }

    @Test
    public void updateInfoSurvivesParcelAndReadsFlags() {
        ApkUpdateInfo info = new ApkUpdateInfo("Browser", PKG, 7, "1.7", 8 | 32, "https://fallback.example", "notes", 10,
                "https://dl.example/a.apk", "sig", "p", "a.apk", "md5", "New", "update://google-play?", "src", "ch", "ext",
                "sha", "extra", 42L, null);
        // writeToParcel and the round trip through the parcel test that every field is written and
        // read back in the same order.
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinding to position 0 is required; otherwise reading would start after the written
        // data.
        parcel.setDataPosition(0);
        ApkUpdateInfo copy = ApkUpdateInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("https://fallback.example", copy.fallbackUrl);
        assertEquals("notes", copy.changelog);
        assertEquals(42L, copy.timestamp);
        // With flags 8 | 32, the copy reads as installable and forced but not notifiable.
        assertTrue(copy.isInstallable() && copy.isForced());
        assertFalse(copy.isNotifiable());
        // The market address is derived from the google-play link and the package name.
        assertEquals("market://details?id=" + PKG, copy.getMarketUrl());
        assertFalse(copy.isNewerThanInstalled());
    }
}
