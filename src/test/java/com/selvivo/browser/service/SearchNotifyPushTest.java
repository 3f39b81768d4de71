/*
 * Covers the search notification and push handling that CoreService starts. The first test stores
 * hot words in preferences, reads them back through the bound search service, turns the
 * notification on in settings, shows it and taps it through showAndTapWord, checks the browser
 * URL, runs the daily job and turns the notification off again. The second sends push broadcasts:
 * an unreadable body, a news message whose tap opens its URL, and a theme message whose picture
 * comes from pictureServer and is saved to the theme provider; it then starts CoreService with the
 * restart action.
 */
package com.selvivo.browser.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.selvivo.browser.Consent;
import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.settings.SettingsActivity;
import com.selvivo.browser.theme.db.SuperThemeProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.wasp.sdk.push.model.PushMessage;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solrirel.searchnotification.service.SearchNotifyService;
import org.solrirel.searchprotocol.SearchProtocolService;

import unnamed.ISearchService;
import unnamed.SearchEngineHelper;

/** CoreService's search notification (hot words, tap, daily refresh) and its push and restart jobs. */
@RunWith(RobolectricTestRunner.class)
// the search notification's singletons keep the context of the test that first made them, so the
// hot-word test runs first (as in a fresh :core process)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
// its own sandbox: the app\'s singletons and settings start fresh, as in a new process
@org.robolectric.annotation.Config(instrumentedPackages = "com.selvivo.browser.service.notify")
public class SearchNotifyPushTest {
    private final Application app = RuntimeEnvironment.getApplication();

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

    /**
     * Drains every queued started-service intent and returns the last one aimed at the given
     * class, or null, skipping intents without a component. Because the queue is emptied, a later
     * call sees only services started after this one.
     */
    private Intent lastStarted(Class<?> service) {
        Intent found = null;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() != null && service.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    @Test
    public void hotWordNotificationShowsHotWordsAndItsTapSearchesInTheBrowser() throws Exception {
        Consent.agree();
        // the hot words the search protocol delivered
        app.getSharedPreferences("search_hot_words", Context.MODE_PRIVATE).edit()
                .putString("hot_words_homepage", "[{\"txt\":\"weather today\"}]")
                .putString("hot_words", "[{\"txt\":\"football scores\"}]").commit();
        // what the bound search service hands other processes
        ISearchService bound = ISearchService.Stub.asInterface(Robolectric.buildService(SearchProtocolService.class)
                .create().get().onBind(new Intent("bind_search_service")));
        // The stored values come back through the AIDL interface, per channel for "homepage" and
        // in general for getHotWords.
        assertEquals("weather today", bound.getChannelHotWords("homepage").get(0).txt);
        assertEquals("football scores", bound.getHotWords().get(0).txt);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Turning the notification bar on leads CoreService to start SearchNotifyService, and that
        // start intent is fetched with lastStarted.
        settings.findViewById(R.id.settings_notification_search_bar).performClick();
        Robolectric.buildService(CoreService.class).create();
        Intent show = lastStarted(SearchNotifyService.class);
        assertNotNull(show);
        String word = showAndTapWord(app, show);
        // Either hot word may be shown, so both are accepted. The word itself is the failure
        // message when neither matches.
        assertTrue(word, word.equals("weather today") || word.equals("football scores"));
        Intent tap = shadowOf(app).getNextStartedActivity();
        // The tap intent is pointed at SuperBrowserActivity. After idling, its WebView should hold
        // the engine's search URL for the tapped word.
        tap.setClass(app, SuperBrowserActivity.class);
        SuperBrowserActivity main = Robolectric.buildActivity(SuperBrowserActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SearchEngineHelper.getInstance(app).getSearchUrl(word),
                findWebView(main.getWindow().getDecorView()).getUrl());

        // the daily job refreshes the text and books the next run
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Cancelling every job first means that a job pending under id 1 afterwards was booked by
        // this run. onStartJob is given null because the test builds no job parameters.
        jobs.cancelAll();
        Robolectric.buildService(NotifyJobService.class).create().get().onStartJob(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NotifyJobService.class.getName(), jobs.getPendingJob(1).getService().getClassName());

        // the settings switch takes it away
        settings.findViewById(R.id.settings_notification_search_bar).performClick();
        // Switching the setting off starts SearchNotifyService once more. Running that latest
        // intent removes notification 10020.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Robolectric.buildService(SearchNotifyService.class, lastStarted(SearchNotifyService.class)).create().startCommand(0, 2);
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10020));
    }

    /**
     * Starts the search notification the intent asks for and taps its hot word as the status bar
     * does (the tap's PendingIntent is sent); returns the word.
     */
    static String showAndTapWord(Application app, Intent show) throws Exception {
        // Runs the service with the given intent, and the idle then lets it post notification
        // 10020.
        Robolectric.buildService(SearchNotifyService.class, show).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(10020);
        // A one-element array lets the anonymous handler hand back the PendingIntent that the
        // click would send, instead of letting the RemoteViews send it. Returning true marks the
        // click as handled.
        final PendingIntent[] tapped = new PendingIntent[1];
        View content = shown.contentView.apply(app, new FrameLayout(app), new RemoteViews.InteractionHandler() {
            @Override
            public boolean onInteraction(View view, PendingIntent pending, RemoteViews.RemoteResponse response) {
                tapped[0] = pending;
                return true;
            }
        });
        // The text view carries one of two ids, depending on which layout the notification used,
        // so the black variant is looked up when the first is absent.
        TextView text = (TextView) content.findViewById(R.id.tersearch_notification_text);
        if (text == null) {
            text = (TextView) content.findViewById(R.id.tersearch_notification_text_black);
        }
        content.findViewById(R.id.notify_container).performClick();
        // Sending the captured PendingIntent does what the status bar would do, leaving the
        // started activity for the caller to read.
        tapped[0].send();
        return text.getText().toString();
    }

    /** Serves one PNG picture at /theme.png on the loopback interface. */
    private static HttpServer pictureServer() throws Exception {
        // An 8×8 RGB image encoded as PNG gives a small valid picture. Its bytes are sent with
        // their exact length as the response length.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        final byte[] body = png.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/theme.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private void push(String body) {
        // The broadcast is limited to this package and carries module 118 and the given body. The
        // idle afterwards lets the receiver run before the caller checks the result.
        app.sendBroadcast(new Intent("com.wasp.sdk.push.action.MESSAGE").setPackage(app.getPackageName())
                .putExtra(PushMessage.EXTRA_MODULE, 118).putExtra(PushMessage.EXTRA_BODY, body));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushesPostNotificationsAndSaveThemesAndTheServiceRestartsTheBrowser() throws Exception {
        Consent.agree();
        Robolectric.buildService(CoreService.class).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        push("not a message");
        // A body that is not JSON posts nothing, so the manager holds no notifications.
        assertEquals(0, shadowOf(manager).size());

        push("{\"type\":1,\"category\":100,\"title\":\"Storm warning\",\"desc\":\"Stay in\","
                + "\"source\":\"news\",\"url\":\"http://news.example.org/storm\"}");
        // The news message (category 100) shows up as notification 120000, and sending its content
        // intent opens the browser on the message's url.
        Notification news = shadowOf(manager).getNotification(120000);
        assertEquals("Storm warning", shadowOf(news).getContentTitle());
        news.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        SuperBrowserActivity main = Robolectric.buildActivity(SuperBrowserActivity.class, open).setup().get();
        assertEquals("http://news.example.org/storm", findWebView(main.getWindow().getDecorView()).getUrl());

        HttpServer server = pictureServer();
        String picture = "http://localhost:" + server.getAddress().getPort() + "/theme.png";
        push("{\"type\":1,\"category\":300,\"title\":\"Autumn\",\"imageUrl\":\"" + picture + "\"}");
        Notification theme = null;
        // The theme picture is fetched over HTTP, so the loop polls up to 200 times with 20 ms
        // sleeps, about 4 seconds, for notification 120001.
        for (int i = 0; i < 200 && (theme = shadowOf(manager).getNotification(120001)) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server is stopped once the wait ends; the theme row should already be saved.
        server.stop(0);
        assertEquals("Autumn", shadowOf(theme).getContentTitle());
        // The saved theme row is found by original_url, which equals the picture URL that the
        // message carried.
        try (Cursor saved = app.getContentResolver().query(SuperThemeProvider.CONTENT_URI,
                new String[] {"title"}, "original_url = ?", new String[] {picture}, null)) {
            assertTrue(saved.moveToFirst());
            assertEquals("Autumn", saved.getString(0));
        }

        // Creating CoreService with the restart action and running its start command leads, after
        // a short idle, to SuperBrowserActivity being started.
        Robolectric.buildService(CoreService.class,
                new Intent("com.su.per.speed.browser.restart.main.activity")).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(SuperBrowserActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
