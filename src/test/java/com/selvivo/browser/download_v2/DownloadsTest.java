/*
 * Robolectric tests of the download flow: a page's download request goes through the confirm
 * dialog or startDownload, a wakeup broadcast starts CoreService, and files are fetched from a
 * loopback HTTP server into a temporary folder set as the download path. Progress is read from the
 * state column of DownloadManager's provider rows; the tests treat 2 as complete and 3 as failed.
 * Completion notifications are then driven through DownloadReceiver, as are the rename screen's
 * extension handling and the receiver's tracking of started and finished downloads. setUp agrees
 * to consent, clears recorded broadcasts and starts the server before each test, and tearDown
 * stops it.
 */
package com.selvivo.browser.download_v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.selvivo.browser.R;
import com.selvivo.browser.download_v2.location.EditDownloadFileNameActivity;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.service.CoreService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import unnamed.AdManager;
import unnamed.DownloadManager;
import unnamed.ListParser;
import unnamed.PrefUtils;
import unnamed.PushState;

/** Downloads the browser starts, against a small HTTP server on the loopback interface. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox, whose first start goes through the agreement: the main screen it opens finds the
// app set up as after a real agreement, not as a state an earlier test left
@org.robolectric.annotation.Config(instrumentedPackages = "com.selvivo.browser.download_v2")
public class DownloadsTest {
    /**
     * The temporary folder is created anew for each test and set as the download path, so files
     * from other tests never collide.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private File folder;

    @Before
    public void setUp() throws Exception {
        com.selvivo.browser.Consent.agree();
        // Clearing recorded broadcasts means the first one seen later is the wakeup from this
        // test's downloads.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets "bytes of " plus the path in UTF-8; for example "/two.txt" gets a
        // 17-byte body. Paths starting with "/missing" get 404.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body = ("bytes of " + path).getBytes("UTF-8");
                // A length of -1 tells the HTTP server there is no body, which the 404 reply
                // relies on.
                exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, path.startsWith("/missing") ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                if (!path.startsWith("/missing")) {
                    out.write(body);
                }
                out.close();
            }
        });
        server.start();
        folder = Files.createTempDirectory("downloads").toFile();
        // The path is stored under ListParser's download-path key, the place the downloads below
        // are expected to write to.
        PrefUtils.putString(app, ListParser.KEY_DOWNLOAD_PATH, folder.getPath());
    }

    @After
    public void tearDown() {
        // Stopping the server after each test frees its port and handler thread.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Reads the state column of the row with this file name, or -9 when no such row exists, so a
     * missing row never passes the waits below.
     */
    private int state(String name) {
        try (Cursor c = app.getContentResolver().query(DownloadManager.DOWNLOAD_ITEM_URI, new String[]{"state"},
                "file_name = ?", new String[]{name}, null)) {
            return c.moveToFirst() ? c.getInt(0) : -9;
        }
    }

    @Test
    public void downloadsTwoFilesAndMarksA404Failed() throws Exception {
        // A plain Activity hosts the controller so the confirm dialog has a window to show in.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadController controller = new DownloadController(main);
        // the page asks; the dialog names the file; OK records the row and wakes the service
        controller.onDownloadStart(url("/doc-one.pdf"), "TestAgent", null, "application/pdf", 20);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.download_ok).performClick();
        // A size of -1 marks the length as unknown.
        controller.startDownload(url("/two.txt"), "two.txt", "text/plain", -1);
        controller.startDownload(url("/missing.bin"), "missing.bin", null, -1);
        Intent wakeup = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.su.per.speed.browser.download.DOWNLOAD_WAKEUP", wakeup.getAction());
        // The receiver is called directly with the recorded wakeup, since Robolectric does not
        // deliver it to a manifest receiver here; it must start CoreService.
        new DownloadReceiver().onReceive(app, wakeup);
        assertEquals(CoreService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(CoreService.class).create();
        DownloadManager.getInstance(app).queryDownloadMessage();

        // Polls for up to 10 seconds, idling the main looper every 20 ms, until all three rows
        // report state 2 or more.
        long end = System.currentTimeMillis() + 10000;
        while ((state("doc-one.pdf") < 2 || state("two.txt") < 2 || state("missing.bin") < 2)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, state("doc-one.pdf"));
        assertEquals(2, state("two.txt"));
        assertEquals(3, state("missing.bin"));
        assertArrayEquals("bytes of /doc-one.pdf".getBytes("UTF-8"), Files.readAllBytes(new File(folder, "doc-one.pdf").toPath()));
        assertArrayEquals("bytes of /two.txt".getBytes("UTF-8"), Files.readAllBytes(new File(folder, "two.txt").toPath()));
        // The 404 reply leaves no file in the folder.
        assertFalse(new File(folder, "missing.bin").exists());

        // each finished download has its notification: tapping a complete one opens the file,
        // a failed one the list (in the main screen), swiping one away hides it
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each notification's id is the row's _id cast to int.
        Notification done = shadowOf(nm).getNotification((int) id("doc-one.pdf"));
        Notification failed = shadowOf(nm).getNotification((int) id("missing.bin"));
        DownloadReceiver receiver = new DownloadReceiver();
        // The receiver gets the notification's saved PendingIntent intent directly; for a complete
        // download it opens the file and cancels the notification.
        receiver.onReceive(app, shadowOf(done.contentIntent).getSavedIntent());
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(folder, "doc-one.pdf")), view.getData());
        assertEquals(null, shadowOf(nm).getNotification((int) id("doc-one.pdf")));

        // A failed download's tap starts the main screen with the click-notification action, the
        // file's title and status 3, and the main screen then opens the download list for a
        // result.
        receiver.onReceive(app, shadowOf(failed.contentIntent).getSavedIntent());
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.selvivo.browser.download.click.notification", list.getAction());
        assertEquals("missing.bin", list.getStringExtra("extra_download_title"));
        assertEquals(3, list.getIntExtra("com.selvivo.browser.download.status", -1));
        Activity browser = Robolectric.buildActivity(SuperBrowserActivity.class, list).setup().get();
        assertEquals(DownloadListActivity.class.getName(),
                shadowOf(browser).getNextStartedActivityForResult().intent.getComponent().getClassName());

        Notification two = shadowOf(nm).getNotification((int) id("two.txt"));
        // The delete intent, sent when a notification is swiped away, makes the receiver cancel
        // it.
        receiver.onReceive(app, shadowOf(two.deleteIntent).getSavedIntent());
        assertEquals(null, shadowOf(nm).getNotification((int) id("two.txt")));
    }

    /**
     * Returns the row's _id, or -1 when no row has this name.
     */
    private long id(String name) {
        try (Cursor c = app.getContentResolver().query(DownloadManager.DOWNLOAD_ITEM_URI, new String[]{"_id"},
                "file_name = ?", new String[]{name}, null)) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    @Test
    public void renameScreenKeepsTheExtensionAndRefusesBadNames() {
        Intent intent = new Intent().putExtra("param_file_name", "report.pdf");
        // The edit field shows the name without its extension.
        EditDownloadFileNameActivity rename = Robolectric.buildActivity(EditDownloadFileNameActivity.class, intent).setup().get();
        EditText name = (EditText) rename.findViewById(R.id.edit_view);
        assertEquals("report", name.getText().toString());
        // A slash in the name is refused with a toast, and the screen stays open.
        name.setText("a/b");
        rename.findViewById(R.id.right_text).performClick();
        assertEquals(rename.getString(R.string.toast_invalid_file_name), ShadowToast.getTextOfLatestToast());
        assertFalse(rename.isFinishing());
        name.setText("year report");
        rename.findViewById(R.id.right_text).performClick();
        assertTrue(rename.isFinishing());
        // The accepted name gets the original extension back and is stored in a preference, for
        // example "year report" plus ".pdf".
        assertEquals("year report.pdf", PrefUtils.getString(app, "sp_edit_download_file_name_temp", null));

        // a name without extension is stored as typed
        EditDownloadFileNameActivity plain = Robolectric.buildActivity(EditDownloadFileNameActivity.class,
                new Intent().putExtra("param_file_name", "README")).setup().get();
        // With no extension, the name is stored unchanged.
        plain.findViewById(R.id.right_text).performClick();
        assertEquals("README", PrefUtils.getString(app, "sp_edit_download_file_name_temp", null));

        // letters of the extension inside the name stay in it
        EditDownloadFileNameActivity notes = Robolectric.buildActivity(EditDownloadFileNameActivity.class,
                new Intent().putExtra("param_file_name", "pdf notes.pdf")).setup().get();
        // Only the trailing extension is removed, so "pdf notes.pdf" becomes "pdf notes".
        assertEquals("pdf notes", ((EditText) notes.findViewById(R.id.edit_view)).getText().toString());
    }

    @Test
    public void receiverTracksDownloadsAndIgnoresForeignUris() {
        DownloadReceiver receiver = new DownloadReceiver();
        // PushState is a single shared instance, so its ids and title carry over between the calls
        // below.
        PushState state = PushState.getInstance();
        receiver.onReceive(app, new Intent("com.selvivo.action.DOWNLOAD_START")
                .putExtra("extra_download_title", "movie.mp4").putExtra("extra_download_id", 71L));
        receiver.onReceive(app, new Intent("com.selvivo.action.DOWNLOAD_START")
                .putExtra("extra_download_title", "app.apk").putExtra("extra_download_id", 72L));
        // The video's start is tracked, but the apk's is not.
        assertTrue(state.ids.contains(71L));
        assertFalse(state.ids.contains(72L));

        // The ad manager's no-fill count is read first, since earlier work in this sandbox may
        // already have changed it.
        int noFill = AdManager.getInstance(app).noFillCount;
        receiver.onReceive(app, new Intent("com.selvivo.action.DOWNLOAD_COMPLETE")
                .putExtra("extra_download_title", "movie.mp4").putExtra("extra_download_id", 71L)
                .putExtra("extra_download_status", 200));
        // A successful completion, status 200, removes the id, records the title and raises the
        // no-fill count by exactly one.
        assertFalse(state.ids.contains(71L));
        assertEquals("movie.mp4", state.title);
        assertEquals(noFill + 1, AdManager.getInstance(app).noFillCount);

        // a failed download (404) is not reported
        receiver.onReceive(app, new Intent("com.selvivo.action.DOWNLOAD_COMPLETE")
                .putExtra("extra_download_title", "other.zip").putExtra("extra_download_status", 404));
        // With status 404 the title stays that of the video, so failures are not reported.
        assertEquals("movie.mp4", state.title);

        // An open request whose content URI belongs to another authority starts no activity.
        receiver.onReceive(app, new Intent("com.su.per.speed.browser.download.DOWNLOAD_OPEN",
                Uri.parse("content://elsewhere.example/downloads/3")));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
