/*
 * Plays the lock-screen side of two cards the app registers in CardRegistry and checks what their
 * views show. The download test serves files from a loopback HTTP server, starts downloads through
 * DownloadController, polls the download-item table until each settles, and checks that only the
 * finished one sets LockerLauncher.pendingCardId and fills card 502. The hot-content test gives
 * hot words to a SearchProtocolServer, writes the lock screen's parameter file, and waits for card
 * 503 to list only the words of the "lock" channel.
 */
package com.selvivo.browser.publiclibraryinit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvivo.browser.Consent;
import com.selvivo.browser.R;
import com.selvivo.browser.download_v2.DownloadController;
import com.selvivo.browser.service.CoreService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.solrirel.searchprotocol.server.SearchProtocolServer;

import unnamed.CardRegistry;
import unnamed.DownloadManager;
import unnamed.ListParser;
import unnamed.LockerLauncher;
import unnamed.PrefUtils;

/** The lock screen (an outside SDK) played by the test: it asks CardRegistry for the app's cards and builds their views. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the app's singletons and settings start fresh, as in a new process
@Config(instrumentedPackages = "com.selvivo.browser.publiclibraryinit.locker")
public class LockScreenCardsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aFinishedDownloadRaisesTheDownloadCardNamingItAndA404DoesNot() throws Exception {
        // Port 0 lets the system pick a free loopback port, which the test later reads back from
        // getAddress to build base.
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // Paths starting with /missing get a 404 with no body (length -1). Every other
                // path gets status 200 and the five bytes "bytes", matching the declared length of
                // 5.
                boolean missing = exchange.getRequestURI().getPath().startsWith("/missing");
                exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : 5);
                exchange.getResponseBody().write(missing ? new byte[0] : "bytes".getBytes("UTF-8"));
                exchange.close();
            }
        });
        files.start();
        try {
            // Consent, a fresh temporary download directory and a running CoreService are all set
            // up before any download starts.
            Consent.agree();
            PrefUtils.putString(app, ListParser.KEY_DOWNLOAD_PATH, Files.createTempDirectory("downloads").toString());
            Robolectric.buildService(CoreService.class).create();
            // the lock screen has built the app's download card
            CardRegistry.findById(502).card.createView();

            // Builds the server's base URL from the port the system chose, so each download
            // reaches the handler above.
            String base = "http://127.0.0.1:" + files.getAddress().getPort() + "/";
            download(base, "report.pdf");
            // After the finished download, the pending card id is 502, and a newly built view of
            // that card shows the file name and a count of one completed download.
            assertEquals(502, LockerLauncher.pendingCardId);
            View card = CardRegistry.findById(502).card.createView();
            assertEquals("report.pdf", ((TextView) card.findViewById(R.id.locker_download_title)).getText().toString());
            assertEquals("1 download completed", ((TextView) card.findViewById(R.id.locker_download_count)).getText().toString());

            // the lock screen has shown it; a failed download asks for nothing
            LockerLauncher.pendingCardId = -1;
            // pendingCardId was just reset to -1, so finding -1 after this 404 download shows that
            // the failure asked for no card.
            download(base, "missing-report.pdf");
            assertEquals(-1, LockerLauncher.pendingCardId);
        } finally {
            files.stop(0);
        }
    }

    /** The browser downloads the file, until it has finished or failed. */
    private void download(String base, String name) throws Exception {
        // The controller is built on a fully set-up Activity. The file name it is given is also
        // the key that state() uses to look up the row.
        new DownloadController(Robolectric.buildActivity(Activity.class).setup().get())
                .startDownload(base + name, name, null, -1);
        DownloadManager.getInstance(app).queryDownloadMessage();
        // Polls at most 500 times, each time idling the main looper and sleeping 20 ms, which is
        // about 10 seconds at most, until the state reaches 2 or more.
        for (int i = 0; i < 500 && state(name) < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs any callbacks posted by the final state change before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A finished download ends in state 2 and the 404 download ends in state 3, told apart by
        // the "missing" prefix.
        assertEquals(name.startsWith("missing") ? 3 : 2, state(name));
    }

    /**
     * Reads the state column of the row with this file name, or -9 when no row exists yet. Since
     * -9 is below 2, the polling loop keeps waiting in that case.
     */
    private int state(String name) {
        try (Cursor c = app.getContentResolver().query(DownloadManager.DOWNLOAD_ITEM_URI, new String[]{"state"},
                "file_name = ?", new String[]{name}, null)) {
            return c.moveToFirst() ? c.getInt(0) : -9;
        }
    }

    @Test
    public void hotContentCardShowsTheWordsServedForTheLockScreen() throws Exception {
        // The server keeps hot words per channel. Only the two "lock" words should reach the card,
        // in the order they were added; the "homepage" word should not.
        SearchProtocolServer server = new SearchProtocolServer();
        try {
            server.addHotWord("lock", "tide tables");
            server.addHotWord("lock", "night market");
            server.addHotWord("homepage", "not for the lock screen");
            Consent.agree();
            // the lock screen's parameters, as the remote config leaves them: this country is served
            FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "locker_param.prop"));
            out.write("locker.support.country=US\n".getBytes("UTF-8"));
            out.close();

            // Building the view starts filling its item list. The loop advances the looper in 200
            // ms steps, at most 250 times, until two items appear.
            View card = CardRegistry.findById(503).card.createView();
            ViewGroup items = (ViewGroup) card.findViewById(R.id.locker_content_items);
            for (int i = 0; i < 250 && items.getChildCount() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                Thread.sleep(20);
            }
            // Exactly two items shows the homepage word was left out, and the card is visible once
            // it has content.
            assertEquals(2, items.getChildCount());
            assertEquals("tide tables", ((TextView) items.getChildAt(0)).getText().toString());
            assertEquals("night market", ((TextView) items.getChildAt(1)).getText().toString());
            assertEquals(View.VISIBLE, card.getVisibility());
        } finally {
            // The server is stopped in finally so a failed assertion does not leave it running.
            server.stop();
        }
    }
}
