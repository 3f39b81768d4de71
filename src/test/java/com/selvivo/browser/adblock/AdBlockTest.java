/*
 * Runs the ad-block flow end to end: a loopback HTTP server serves a hosts list, a config file and
 * an insert into the process provider name its URL, and a second start of the main screen is
 * awaited until files/hosts.txt exists. The page's WebViewClient is then called directly to see
 * which requests are intercepted. The settings screen's list is read for the blocked count and the
 * per-host row, its first row is clicked to switch blocking off and on, and the counts are cleared
 * through the confirm dialog.
 */
package com.selvivo.browser.adblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selvivo.browser.Consent;
import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The host list a config update names is downloaded on the next main-screen start and blocks a page's requests to listed hosts and counts them; the switch and clear of the settings screen. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the app\'s singletons and settings start fresh, as in a new process
@org.robolectric.annotation.Config(instrumentedPackages = "com.selvivo.browser.adblock")
public class AdBlockTest {
    /**
     * Depth-first search in child order; returns the first WebView found, or null if the tree has
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String row(AdBlockSettingActivity screen, int position) {
        // A RecyclerView has no size in a test until measured and laid out; the fixed 480x800
        // layout creates the rows as children. getChildAt counts attached children, which match
        // adapter positions here only because all rows fit, and each row must itself be a TextView
        // for the cast.
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_ad_block_setting_content);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.getChildAt(position)).getText().toString();
    }

    @Test
    public void freshInstallDownloadsHostListNamedByConfigUpdateWhichBlocksAndCountsUntilSwitchedOff() throws Exception {
        Consent.agree();
        Application app = RuntimeEnvironment.getApplication();
        // the host list is served on the loopback interface; the common config names it
        byte[] served = "# ad hosts\n0.0.0.0 ads.example.com\ntrack.example.net\n".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, read back later with getAddress().getPort();
        // backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/hosts.txt", exchange -> {
            // The length given is the byte length of the body, so the client reads exactly the
            // served list.
            exchange.sendResponseHeaders(200, served.length);
            exchange.getResponseBody().write(served);
            exchange.close();
        });
        server.start();
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("http://news.example.org/"))
                .setClass(app, SuperBrowserActivity.class);
        // This first start comes before any list is named; the second start below is the one the
        // download is awaited after.
        Robolectric.buildActivity(SuperBrowserActivity.class, open).setup();
        // a config update then names the list, and the next main-screen start fetches it
        FileWriter config = new FileWriter(new File(app.getFilesDir(), "browser_common_new.prop"));
        config.write("adblock.file_url=http://127.0.0.1:" + server.getAddress().getPort() + "/hosts.txt\n"
                + "adblock.file_version_code=2\n");
        config.close();
        // The inserted file name tells the app which config file changed.
        ContentValues update = new ContentValues();
        update.put("key_update_filename", "browser_common_new.prop");
        app.getContentResolver().insert(Uri.parse("content://com.su.per.speed.browser.processprovider/update"), update);
        Activity main = Robolectric.buildActivity(SuperBrowserActivity.class, open).setup().get();
        WebView web = findWebView(main.getWindow().getDecorView());
        WebViewClient client = shadowOf(web).getWebViewClient();
        File hosts = new File(app.getFilesDir(), "hosts.txt");
        // The download runs off the test thread, so this polls every 10 ms for up to 5 s; if the
        // file never appears the loop just ends and the assertions below fail.
        for (long end = System.currentTimeMillis() + 5000; !hosts.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        server.stop(0);

        // A non-null response means the request was blocked, null lets it load; the cdn. subdomain
        // of track.example.net is blocked too, so subdomains of a listed host match.
        assertNotNull(client.shouldInterceptRequest(web, "http://ads.example.com/b.js"));
        assertNotNull(client.shouldInterceptRequest(web, "http://cdn.track.example.net/t.gif"));
        assertNull(client.shouldInterceptRequest(web, "http://news.example.org/a.css"));

        AdBlockSettingActivity settings =
                Robolectric.buildActivity(AdBlockSettingActivity.class).setup().get();
        // Row 1 totals the two blocked requests; row 2 credits both to news.example.org, the page
        // open in the tab, not to the ad hosts.
        assertEquals("2 ads blocked", row(settings, 1));
        assertEquals("news.example.org  2", row(settings, 2));

        RecyclerView list = (RecyclerView) settings.findViewById(R.id.rv_ad_block_setting_content);
        // The first row is the switch: one click turns blocking off so the ad request passes, a
        // second click turns it back on.
        list.getChildAt(0).performClick();
        assertNull(client.shouldInterceptRequest(web, "http://ads.example.com/b.js"));
        list.getChildAt(0).performClick();
        assertNotNull(client.shouldInterceptRequest(web, "http://ads.example.com/b.js"));

        settings.findViewById(R.id.ll_ad_block_setting_clear).performClick();
        // Clear asks first; clicking the latest dialog's positive button confirms, after which the
        // count is 0 and the per-host row is gone, leaving two rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        assertEquals("0 ads blocked", row(settings, 1));
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
