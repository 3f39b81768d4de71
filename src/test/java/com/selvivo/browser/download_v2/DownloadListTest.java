/*
 * Robolectric tests of the download list screen and of the download-folder picker, against files
 * under the emulated external storage. The list's "Downloading (n)" and "Downloaded (n)" counters
 * are read after polling, since the screen fills in asynchronously; files ending in ".midownload"
 * count as running downloads. The first test drives a real transfer from a loopback HTTP server
 * held open mid-response by a latch, and the last shows that the folder chosen in the picker is
 * the one the next recorded download is stored under. Robolectric does not bind services on its
 * own, so bindDownloadService registers a DownloadService binder before each list is built.
 */
package com.selvivo.browser.download_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.selvivo.browser.R;
import com.selvivo.browser.download_v2.location.FileExplorerActivity;
import com.selvivo.browser.service.CoreService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.solrirel.litebrowser.download.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import unnamed.DownloadManager;
import unnamed.ListParser;

/** The download list (old version's screen) and the download folder choice. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates the folder if needed and writes size zero bytes, so the file's length equals size;
     * the folder is not cleared, so files from earlier writes stay.
     */
    private static File write(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    /**
     * Returns the text of the TextView with this id as a String.
     */
    private static String text(DownloadListActivity list, int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    /**
     * Polls for up to 5 seconds, idling the main looper every 10 ms; on timeout it returns without
     * failing, so only a later assertion reports a wrong count.
     */
    private static void waitFor(DownloadListActivity list, int id, String info) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!text(list, id).equals(info) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The binder comes from a freshly created DownloadService and is registered for that
     * component, so any bindService call for it in this sandbox receives this binder.
     */
    private void bindDownloadService() {
        Intent bind = new Intent(app, DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.buildService(DownloadService.class, bind).create().get().onBind(bind));
    }

    @Test
    // its own sandbox: the download runner's statics (started rows, its thread) start fresh
    @Config(instrumentedPackages = "com.selvivo.browser.download_v2")
    public void slowDownloadListedAsDownloadingUntilDone() throws Exception {
        // The latch holds the server mid-response, keeping the download running until the test
        // releases it.
        CountDownLatch release = new CountDownLatch(1);
        // Port 0 asks for any free port on the loopback address; the URL below reads the port back
        // from the server.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/slow-video.mp4", exchange -> {
            // The response declares 200 bytes but sends only the first 100 and flushes them, so
            // the client has a partial file while the handler waits.
            exchange.sendResponseHeaders(200, 200);
            exchange.getResponseBody().write(new byte[100]);
            exchange.getResponseBody().flush();
            try {
                release.await();
            } catch (InterruptedException e) {
            }
            // After the release, the remaining 100 bytes complete the declared length and the
            // exchange is closed.
            exchange.getResponseBody().write(new byte[100]);
            exchange.close();
        });
        server.start();
        // The recorded total size of 200 matches the length the server declares.
        new DownloadController(app).startDownload("http://127.0.0.1:" + server.getAddress().getPort() + "/slow-video.mp4",
                "slow-video.mp4", "video/mp4", 200);
        // Creating CoreService and asking DownloadManager for its pending downloads is the
        // sequence this test relies on to start fetching the recorded row.
        Robolectric.buildService(CoreService.class).create();
        DownloadManager.getInstance(app).queryDownloadMessage();
        File video = new File(Environment.getExternalStorageDirectory(), "litebrowser/download/slow-video.mp4");
        // While running, the data is written to the target path plus the ".midownload" suffix.
        File part = new File(video.getPath() + ".midownload");
        // Waits up to 5 seconds for the first 100 bytes to reach the partial file, so the list is
        // opened while the transfer is surely in progress.
        for (long end = System.currentTimeMillis() + 5000; part.length() < 100 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        bindDownloadService();
        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        waitFor(list, R.id.downloading_info, "Downloading (1)");
        // While the transfer is held open, nothing counts as downloaded yet.
        assertEquals("Downloaded (0)", text(list, R.id.downloaded_info));

        release.countDown();
        // After the release, the loop waits up to 5 seconds for the file to appear under its final
        // name, without the suffix.
        for (long end = System.currentTimeMillis() + 5000; !video.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        server.stop(0);
        // A new list is built after the transfer, so it reads the finished state instead of
        // updating the earlier screen.
        DownloadListActivity done = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        waitFor(done, R.id.downloaded_info, "Downloaded (1)");
        assertEquals("Downloading (0)", text(done, R.id.downloading_info));
        assertEquals(200, video.length());
        assertFalse(part.exists());
    }

    @Test
    public void listsFinishedAndRunningDownloadsOpensAndDeletes() throws Exception {
        // The files are written straight into the download folder, so the list finds them without
        // any provider rows.
        File dir = new File(Environment.getExternalStorageDirectory(), "litebrowser/download");
        File report = write(dir, "report.pdf", 2048);
        File photo = write(dir, "photo.jpg", 10);
        File running = write(dir, "movie.mp4.midownload", 100);
        // The modification times make the report newer than the photo; the list sorts newest
        // first, so the report is row 0 and the photo row 1.
        report.setLastModified(3000000);
        photo.setLastModified(2000000);
        bindDownloadService();

        ActivityController<DownloadListActivity> controller = Robolectric.buildActivity(DownloadListActivity.class).setup();
        DownloadListActivity list = controller.get();
        waitFor(list, R.id.downloaded_info, "Downloaded (2)");
        assertEquals("Downloading (1)", text(list, R.id.downloading_info));
        // Opening the list also starts DownloadService.
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ListView done = (ListView) list.findViewById(R.id.download_list);
        ListView notDone = (ListView) list.findViewById(R.id.downloading_list);
        // The running item keeps its ".midownload" name, and its size field shows the cannot-open
        // text instead of a size.
        assertEquals("movie.mp4.midownload", ((DownloadItem) notDone.getAdapter().getItem(0)).fileName);
        TextView size = (TextView) notDone.getAdapter().getView(0, null, notDone).findViewById(R.id.file_size);
        assertEquals(list.getString(R.string.download_unable_open), size.getText().toString());

        // newest first; tapping one opens the file
        done.performItemClick(done.getAdapter().getView(0, null, done), 0, 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(report), open.getData());

        // edit mode: select the photo and the running download, delete them
        list.findViewById(R.id.edit_btn_layout).performClick();
        // The finished photo is selected by an item click, the running file by its own select
        // button.
        done.performItemClick(done.getAdapter().getView(1, null, done), 1, 0);
        notDone.getAdapter().getView(0, null, notDone).findViewById(R.id.select_btn_layout).performClick();
        list.findViewById(R.id.delete_btn_layout).performClick();
        // The toast and both counters update as soon as delete is pressed.
        assertEquals(list.getString(R.string.download_file_delete_finish), ShadowToast.getTextOfLatestToast());
        assertEquals("Downloaded (1)", text(list, R.id.downloaded_info));
        assertEquals("Downloading (0)", text(list, R.id.downloading_info));
        // The files are removed off the main thread, so the test polls for up to 5 seconds before
        // asserting.
        long end = System.currentTimeMillis() + 5000;
        while ((photo.exists() || running.exists()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertFalse(photo.exists());
        assertFalse(running.exists());
        assertTrue(report.exists());
        // Destroying the activity must unbind the connection it bound, which the shadow records.
        controller.destroy();
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(list.serviceConnection));
    }

    @Test
    public void chosenFolderIsUsedByTheNextDownloadAndKeptWhenLeftWithBack() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // A second folder means the list has more than one entry, so the scan below must pick
        // "mydl" by name.
        new File(root, "Music").mkdirs();
        new File(root, "mydl").mkdirs();
        FileExplorerActivity explorer = Robolectric.buildActivity(FileExplorerActivity.class).setup().get();
        ListView folders = (ListView) explorer.findViewById(R.id.file_explorer_list);
        int index = -1;
        // The last matching item wins; if "mydl" were missing, index would stay -1 and the click
        // below would target no folder.
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if ("mydl".equals(folders.getAdapter().getItem(i))) {
                index = i;
            }
        }
        // A null view is enough for performItemClick, which passes only the position to the
        // listener.
        folders.performItemClick(null, index, 0);
        assertEquals(new File(root, "mydl").getPath(), ((TextView) explorer.findViewById(R.id.file_explorer_path)).getText().toString());
        // Selecting stores the current folder and closes the picker.
        explorer.findViewById(R.id.file_explorer_select).performClick();
        assertTrue(explorer.isFinishing());

        // Only the row's stored path is checked here, so no server needs to answer on port 9.
        new DownloadController(app).startDownload("http://127.0.0.1:9/next.txt", "next.txt", "text/plain", 1);
        try (android.database.Cursor c = app.getContentResolver().query(unnamed.DownloadManager.DOWNLOAD_ITEM_URI,
                new String[]{"path"}, "file_name = ?", new String[]{"next.txt"}, null)) {
            assertTrue(c.moveToFirst());
            // The path column is the chosen folder joined with the file name, for example
            // root/mydl/next.txt.
            assertEquals(new File(root, "mydl/next.txt").getPath(), c.getString(0));
        }

        // reopened, it starts in the chosen folder and ".." leads up; a removed folder starts at
        // the root, and leaving with back keeps the stored choice
        FileExplorerActivity again = Robolectric.buildActivity(FileExplorerActivity.class).setup().get();
        ListView inner = (ListView) again.findViewById(R.id.file_explorer_list);
        // Reopened inside the chosen folder, the list starts with "..", and tapping it moves up to
        // the storage root.
        assertEquals("..", inner.getAdapter().getItem(0));
        inner.performItemClick(null, 0, 0);
        assertEquals(root.getPath(), ((TextView) again.findViewById(R.id.file_explorer_path)).getText().toString());
        // With the chosen folder deleted, a new picker starts at the root.
        new File(root, "mydl").delete();
        FileExplorerActivity third = Robolectric.buildActivity(FileExplorerActivity.class).setup().get();
        assertEquals(root.getPath(), ((TextView) third.findViewById(R.id.file_explorer_path)).getText().toString());
        third.findViewById(R.id.back_icon).performClick();
        assertTrue(third.isFinishing());
        // Leaving with back stores nothing, so the saved path still names "mydl" even though that
        // folder no longer exists.
        assertEquals(new File(root, "mydl").getPath(), ListParser.getSavedPath(app));
    }
}
