/*
 * Runs the app in a fresh Robolectric sandbox against a local SearchProtocolServer and follows
 * what the server serves to the places a user sees it. A single test walks a fixed order of steps,
 * and each step relies on the state the earlier ones leave. Consent brings the first hot-word
 * request, and turning the notification on and creating CoreService brings the second. The
 * notification's tap then searches with the served engine, the third browser opening fills the
 * home search bar, and a failing server leaves the stored words alone. The finally block stops the
 * server even when an assertion fails.
 */
package com.selvivo.browser.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvivo.browser.Consent;
import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.settings.SettingsActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.solrirel.searchnotification.service.SearchNotifyService;
import org.solrirel.searchprotocol.server.SearchProtocolServer;

import unnamed.HotWordManager;
import unnamed.TopSiteRepository;

/** Hot words, top sites and engines of the search protocol, fetched from its server from the app's start. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the app's singletons and settings start fresh, as in a new process
@Config(instrumentedPackages = "com.selvivo.browser.service.protocol")
public class SearchProtocolTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls the condition up to 250 times, idling the main looper and sleeping 20 ms between
     * checks, so it waits about five seconds at most. On timeout it returns quietly, and the
     * assertion after each call reports the failure.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Drains the whole queue of started services and returns the last intent whose component is
     * the given class, or null if none matched. The queue is left empty, so a later call sees only
     * services started after this one.
     */
    private Intent lastStarted(Class<?> service) {
        Intent found = null;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (service.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    @Test
    public void hotWordsAndTopSitesServedReachTheNotificationAndTheHomeSearchBar() throws Exception {
        SearchProtocolServer server = new SearchProtocolServer();
        try {
            server.addHotWord("homepage", "solar eclipse");
            server.addHotWord("homepage", "cup final");
            server.addEngine("Finder", "http://find.example.org/?q=%s");
            final List<String> words = Arrays.asList("solar eclipse", "cup final");
            // the app's start asks for "homepage"
            Consent.agree();
            waitFor(() -> HotWordManager.getInstance(app).getHotWords("homepage") != null);
            assertEquals(2, HotWordManager.getInstance(app).getHotWords("homepage").size());

            // the search notification is turned on; CoreService shows it and its refresh asks again
            server.addTopSite("homepage", "News", "http://news.example.org/");
            // The assertion below expects Maps at index 1, so the sites must come back in the
            // order they were added.
            server.addTopSite("homepage", "Maps", "http://maps.example.org/");
            // Clicking the settings row turns the search notification on before CoreService is
            // created, and lastStarted then picks the intent meant for SearchNotifyService.
            Robolectric.buildActivity(SettingsActivity.class).setup().get()
                    .findViewById(R.id.settings_notification_search_bar).performClick();
            Robolectric.buildService(CoreService.class).create();
            Intent show = lastStarted(SearchNotifyService.class);
            waitFor(() -> TopSiteRepository.getInstance(app).getSites("homepage") != null);
            assertEquals("http://maps.example.org/", TopSiteRepository.getInstance(app).getSites("homepage").get(1).url);

            // the notification shows a served word; its tap searches it with the served engine
            String word = SearchNotifyPushTest.showAndTapWord(app, show);
            assertTrue(word, words.contains(word));
            // The tap's intent is pointed at SuperBrowserActivity so that Robolectric can build
            // the activity from it.
            Intent tap = shadowOf(app).getNextStartedActivity().setClass(app, SuperBrowserActivity.class);
            SuperBrowserActivity main = Robolectric.buildActivity(SuperBrowserActivity.class, tap).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("http://find.example.org/?q=" + word.replace(' ', '+'), findWebView(main).getUrl());

            // from the browser's third opening the home search bar offers a served word
            Robolectric.buildActivity(SuperBrowserActivity.class).setup();
            // The activity built from the tap counts as the first opening and the one just above
            // as the second, so this one is the third.
            SuperBrowserActivity third = Robolectric.buildActivity(SuperBrowserActivity.class).setup().get();
            String offered = ((TextView) third.findViewById(R.id.search_edittext)).getText().toString();
            assertTrue(offered, words.contains(offered));

            // a server error keeps the words
            server.failing = true;
            final int before = server.answered;
            app.sendBroadcast(new Intent("action_update_notify_text"));
            // waitFor returns as soon as the server has answered, which can be before the app has
            // handled the error, so the extra 200 ms gives it that time. The next line checks that
            // the request arrived, because waitFor never fails on its own.
            waitFor(() -> server.answered > before);
            Thread.sleep(200);
            assertTrue(server.answered > before);
            assertEquals(2, HotWordManager.getInstance(app).getHotWords("homepage").size());
        } finally {
            server.stop();
        }
    }

    private static WebView findWebView(SuperBrowserActivity activity) {
        return findWebView(activity.getWindow().getDecorView());
    }

    /**
     * Searches depth first in child order and returns the first WebView it meets, or null if the
     * tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
