package org.solrirel.litebrowser.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solrirel.litebrowser.adblock.AdBlockHostUpdater;

import unnamed.DownloadFileHelper;
import unnamed.PasswordManager;

/** The older browser screen updates the ad-block host list when three days have passed. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the app's singletons and settings start fresh, as in a new process (a package
// off the screen's path, so the screen keeps the real clock)
@org.robolectric.annotation.Config(instrumentedPackages = "org.solrirel.litebrowser.download")
public class LiteBrowserAdBlockUpdateTest {
    private static final long DAY = 86400000L;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The last update time after the screen started with the given one. */
    private long startWithLastUpdate(long lastUpdate) {
        PasswordManager.getInstance(app).setAdBlockUpdateTime(lastUpdate);
        Robolectric.buildActivity(LiteBrowserActivity.class,
                new Intent(app, LiteBrowserActivity.class)).setup();
        return PasswordManager.getInstance(app).getAdBlockUpdateTime();
    }

    @Test
    public void updatesOnlyAfterThreeDaysOrWhenTheClockWentBack() {
        PasswordManager.getInstance(app).setAdBlockEnabled(true);
        long now = System.currentTimeMillis();
        assertEquals(now - 2 * DAY, startWithLastUpdate(now - 2 * DAY));
        assertTrue(startWithLastUpdate(now - 4 * DAY) >= now);
        assertTrue(startWithLastUpdate(now + DAY) <= System.currentTimeMillis());

        PasswordManager.getInstance(app).setAdBlockAutoUpdate(false);
        assertEquals(now - 5 * DAY, startWithLastUpdate(now - 5 * DAY));
        PasswordManager.getInstance(app).setAdBlockAutoUpdate(true);
    }

    @Test
    public void switchedOffAdBlockDropsTheHostFile() throws Exception {
        File hosts = AdBlockHostUpdater.getInstance(app).getHostFile();
        hosts.getParentFile().mkdirs();
        new FileOutputStream(hosts).close();
        DownloadFileHelper.putInt(app, "sp_ad_blocked_host_file_version", 7);
        PasswordManager.getInstance(app).setAdBlockEnabled(false);
        long now = System.currentTimeMillis();

        assertEquals(now - 4 * DAY, startWithLastUpdate(now - 4 * DAY));
        assertFalse(hosts.exists());
        assertEquals(0, DownloadFileHelper.getInt(app, "sp_ad_blocked_host_file_version", -1));
        PasswordManager.getInstance(app).setAdBlockEnabled(true);
    }
}
