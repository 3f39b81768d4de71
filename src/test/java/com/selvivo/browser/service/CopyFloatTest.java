/*
 * Checks that CoreService, once easy search is on, answers clipboard changes by adding a
 * CopyFloatView window or posting a notification, each leading into SuperBrowserActivity.
 * shownFloat reads the windows that Robolectric's window manager holds, and findWebView walks the
 * activity's view tree to read the loaded URL. The first test covers an empty clip, the float's
 * search button, a swipe that closes it and the service intent that brings it back; the second
 * taps the notification and checks the search URL.
 */
package com.selvivo.browser.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selvivo.browser.Consent;
import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.settings.SettingsActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.BrowserSettings;
import unnamed.CopyFloatView;
import unnamed.SearchEngineHelper;

/** CoreService watches the clipboard: copied text shows the copy float, whose search opens the browser. */
@RunWith(RobolectricTestRunner.class)
// its own sandbox: the app\'s singletons and settings start fresh, as in a new process
@org.robolectric.annotation.Config(instrumentedPackages = "com.selvivo.browser.service")
public class CopyFloatTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the first CopyFloatView among the views added through the shadowed window manager,
     * or null when none is attached. The tests use this both to reach the float and to confirm it
     * has closed.
     */
    private CopyFloatView shownFloat() {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(
                app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (View window : windows) {
            if (window instanceof CopyFloatView) {
                return (CopyFloatView) window;
            }
        }
        return null;
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null when there
     * is none.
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

    @Test
    public void copiedTextShowsFloatAndItsSearchOpensTheBrowser() {
        Consent.agree();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The click is made only while easy search is off, because the settings item is clicked to
        // turn the setting on.
        if (!BrowserSettings.isEasySearchEnabled(app)) {
            settings.findViewById(R.id.settings_easy_search_settings).performClick();
        }
        // The service is created after the setting is on, and the reference is kept so a start
        // command can be sent to it later.
        CoreService service = Robolectric.buildService(CoreService.class).create().get();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        clipboard.setPrimaryClip(ClipData.newPlainText("copy", ""));
        // An empty clip shows no float.
        assertNull(shownFloat());

        clipboard.setPrimaryClip(ClipData.newPlainText("copy", "hello world"));
        CopyFloatView shown = shownFloat();
        shown.findViewById(R.id.search_btn).performClick();
        // The search button's started activity carries the CLIPBOARD_SEARCH action, with the
        // copied text under "query".
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals("com.su.per.speed.browser.CLIPBOARD_SEARCH", search.getAction());
        assertEquals("hello world", search.getStringExtra("query"));

        // The intent is pointed at SuperBrowserActivity so Robolectric can build that activity
        // from it. Its WebView should then hold the URL the search engine helper resolves for the
        // text.
        search.setClass(app, SuperBrowserActivity.class);
        Activity main = Robolectric.buildActivity(SuperBrowserActivity.class, search).setup().get();
        assertEquals(SearchEngineHelper.getInstance(app).resolve("hello world"),
                findWebView(main.getWindow().getDecorView()).getUrl());

        // a swipe to the right along a straight line closes the float
        clipboard.setPrimaryClip(ClipData.newPlainText("copy", "second text"));
        CopyFloatView swiped = shownFloat();
        swiped.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // The move goes right by 200 dp with no change in y: the offset is 200 times the display
        // density, so 200 px at density 1.0 and 400 px at 2.0. The one-second idle after it lets
        // the close run.
        swiped.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10 + 200 * app.getResources().getDisplayMetrics().density, 100, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shownFloat());

        // the copy settings ask to show it again: the last copied text comes back
        service.onStartCommand(new Intent("com.su.per.speed.browser.show.float.copy.view"), 0, 1);
        assertEquals("second text", ((android.widget.TextView) shownFloat().findViewById(R.id.copy_text)).getText().toString());
    }

    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = "com.selvivo.browser.service.notify")
    public void tappingTheCopiedTextNotificationSearchesTheText() {
        // This test has its own sandbox package list, so settings start fresh and easy search is
        // checked and turned on again.
        Consent.agree();
        if (!BrowserSettings.isEasySearchEnabled(app)) {
            Robolectric.buildActivity(SettingsActivity.class).setup().get()
                    .findViewById(R.id.settings_easy_search_settings).performClick();
        }
        Robolectric.buildService(CoreService.class).create();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("copy", "cheap flights to oslo"));
        // Idling lets the service post its notification, which is then read back by id.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Notification shown = shadowOf((android.app.NotificationManager)
                app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1044481);
        // Inflating the notification's RemoteViews and clicking the root fires its click intent,
        // which Robolectric records as a started activity.
        shown.contentView.apply(app, new android.widget.FrameLayout(app)).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();

        Activity main = Robolectric.buildActivity(SuperBrowserActivity.class, tap).setup().get();
        // The 100 ms idle lets posted work load the search. The expected URL encodes the spaces of
        // the query as +.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals("https://www.google.com/search?q=cheap+flights+to+oslo",
                findWebView(main.getWindow().getDecorView()).getUrl());
    }
}
