package com.selvivo.browser.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.service.CoreService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import unnamed.AppContextHolder;
import unnamed.CommonConfig;
import unnamed.IoUtils;
import unnamed.PushPrefs;
import unnamed.SplashHolder;

/**
 * The Application as Android starts it in the ":core" process (where CoreService runs). The
 * process name is read from the ActivityManager, so the host reports ":core" for this pid before
 * the Application attaches. A process has its own statics: instrumentedPackages gives this class
 * a sandbox (class loader) of its own, and one test: the start runs once per process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreProcessStartTest.CoreProcess.class, instrumentedPackages = "unnamed")
public class CoreProcessStartTest {

    public static class CoreProcess extends SuperBrowserApplication {
        @Override
        public void attachBaseContext(Context base) {
            ActivityManager.RunningAppProcessInfo core = new ActivityManager.RunningAppProcessInfo(
                    base.getPackageName() + ":core", Process.myPid(), null);
            Shadows.shadowOf((ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE))
                    .setProcesses(Collections.singletonList(core));
            super.attachBaseContext(base);
        }
    }

    @Test
    public void coreProcessStartsAndHandsConfigUpdatesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getPackageName() + ":core", IoUtils.getProcessName());

        List<String> services = new ArrayList<String>();
        Intent started;
        while ((started = Shadows.shadowOf(app).getNextStartedService()) != null) {
            services.add(started.getComponent().getClassName());
        }
        // not agreed yet: the consent service is asked to bring the main process up
        assertTrue(services.toString(), services.contains("com.fantasy.guide.service.FantasyService"));
        assertTrue(services.toString(), services.contains(CoreService.class.getName()));

        // only :core builds the splash config; its end listener opens the main screen
        assertNotNull(SplashHolder.config);
        SplashHolder.config.launcher.onSplashEnd();
        Intent main = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SuperBrowserActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // a config file updated in :core reaches the UI process's copy through ProcessProvider
        writeFile(app, "browser_common_new.prop", "download.host=one.example\n");
        assertEquals("one.example", CommonConfig.getInstance(app).get("download.host"));
        PushPrefs.putLong(app, "service_process_sp", "sp_download_host_file_time_new", 1234L);

        // the remote config SDK of :core reports the new file; the listener hands it on
        writeFile(app, "browser_common_new.prop", "download.host=two.example\n");
        AppContextHolder.remoteListener.onFileUpdate("browser_common_new.prop", "update");
        for (int i = 0; i < 100 && !"two.example".equals(CommonConfig.getInstance(app).get("download.host")); i++) {
            Thread.sleep(20);
        }
        assertEquals("two.example", CommonConfig.getInstance(app).get("download.host"));
        assertEquals(0L, PushPrefs.getLong(app, "service_process_sp", "sp_download_host_file_time_new", -1L));

        // a name the provider does not know reloads nothing
        writeFile(app, "browser_common_new.prop", "download.host=three.example\n");
        ContentValues unknown = new ContentValues();
        unknown.put("key_update_filename", "browser_common_old.prop");
        assertNull(app.getContentResolver().insert(
                Uri.parse("content://com.su.per.speed.browser.processprovider/update"), unknown));
        assertEquals("two.example", CommonConfig.getInstance(app).get("download.host"));
    }

    private static void writeFile(Context context, String name, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
