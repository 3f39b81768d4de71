/*
 * Shows either the home view or the controller's web view as the activity's content, choosing by
 * whether the controller's web view has a page address yet. onStart builds the home view once,
 * hands it the controller and then only resumes its top sites on later starts. onPageOpened, which
 * the controller calls after each load, swaps the content to the web view. Touch time and
 * orientation are only stored for the getters.
 */
package org.solrirel.litebrowser.main;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.solrirel.litebrowser.homepage.HomeView;

/**
 * The old browser screen's UI: shows MainUtil's web view full screen, or the old home page (top
 * sites, most visited) while no page is open.
 */
public class BrowserUi implements UiController {
    private final Activity activity;
    private final MainUtil browser;
    private boolean portrait = true;
    private long lastTouchTime;
    private HomeView homeView;

    public BrowserUi(Activity activity, MainUtil browser) {
        this.activity = activity;
        this.browser = browser;
    }

    @Override
    public void onStart() {
        // The home view needs both conditions; with no web view (before start or after destroy)
        // the call falls through to onPageOpened, which then does nothing.
        if (browser.getUrl() == null && browser.getWebView() != null) {
            if (homeView == null) {
                homeView = new HomeView(activity, null);
                homeView.setController(browser);
                activity.setContentView(homeView);
            }
            homeView.resumeTopSites();
            return;
        }
        onPageOpened();
    }

    @Override
    public void onPageOpened() {
        WebView webView = browser.getWebView();
        // Content is set only while the web view has no parent, so a second page load does not set
        // the same view again.
        if (webView != null && webView.getParent() == null) {
            activity.setContentView(webView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        lastTouchTime = System.currentTimeMillis();
    }

    @Override
    public void onOrientationChanged(boolean portrait) {
        this.portrait = portrait;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public long getLastTouchTime() {
        return lastTouchTime;
    }
}
