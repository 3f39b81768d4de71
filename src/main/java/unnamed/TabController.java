package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs: normal ones in tabs, incognito ones in incognitoTabs, and the one shown. Changes are
 * reported to eventListener (the main view).
 */
public class TabController {
    /**
     * How many tabs of one kind may be open at once.
     */
    public static final int MAX_TABS = 20;

    public final List<OnUrlClick> tabs = new ArrayList<OnUrlClick>();
    public final List<OnUrlClick> incognitoTabs = new ArrayList<OnUrlClick>();
    public OnUrlClick currentTab;
    public TabEventListener eventListener;
    /**
     * Takes the pictures of the page area for the tab manager (the main view).
     */
    public UiDimens screenshotHelper;

    public final Activity activity;
    public final MainController controller;

    public TabController(Activity activity, MainController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    public List<OnUrlClick> getTabList() {
        return tabs;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getTabCount(boolean incognito) {
        return incognito ? incognitoTabs.size() : tabs.size();
    }

    public List<OnUrlClick> getTabs(boolean incognito) {
        return incognito ? incognitoTabs : tabs;
    }

    /**
     * Whether one more tab of the kind shown now may be opened.
     */
    public boolean canAddTab() {
        boolean incognito = currentTab != null && currentTab.incognito;
        return getTabCount(incognito) < MAX_TABS;
    }

    /**
     * Opens a tab at the end of its list, showing the home page when url is empty, and makes it
     * the current one when select is true. Null when the limit is reached.
     */
    public OnUrlClick openTab(String url, boolean incognito, boolean select) {
        List<OnUrlClick> list = getTabs(incognito);
        if (list.size() >= MAX_TABS) {
            return null;
        }
        OnUrlClick tab = new OnUrlClick(this, incognito);
        list.add(tab);
        if (select) {
            switchTab(tab, false, null);
        }
        if (url != null && url.length() > 0) {
            tab.loadUrl(url);
        }
        return tab;
    }

    /**
     * Makes tab the current one; done runs once it is shown.
     */
    public void switchTab(OnUrlClick tab, boolean animate, Runnable done) {
        if (tab == null) {
            return;
        }
        OnUrlClick old = currentTab;
        if (old != null && old != tab) {
            old.captureSnapshot();
            old.onPause();
        }
        currentTab = tab;
        tab.onShown();
        tab.onResume();
        if (eventListener != null) {
            eventListener.onTabChanged(tab);
        }
        if (done != null) {
            done.run();
        }
    }

    public void switchTab(int index, boolean incognito) {
        List<OnUrlClick> list = getTabs(incognito);
        if (index >= 0 && index < list.size()) {
            switchTab(list.get(index), false, null);
        }
    }

    /**
     * Closes the tab at index of its list. When it was the current one, the tab before it (or
     * else the one after it) becomes current; with none of its kind left, the last normal tab.
     */
    public void closeTab(int index, boolean incognito) {
        List<OnUrlClick> list = getTabs(incognito);
        if (index < 0 || index >= list.size()) {
            return;
        }
        OnUrlClick tab = list.remove(index);
        if (incognito) {
            cleanUpTab(tab);
        }
        tab.destroy();
        if (tab == currentTab) {
            currentTab = null;
            OnUrlClick next = null;
            if (!list.isEmpty()) {
                next = list.get(Math.max(0, Math.min(index - 1, list.size() - 1)));
            } else if (!tabs.isEmpty()) {
                next = tabs.get(tabs.size() - 1);
            }
            if (next != null) {
                switchTab(next, false, null);
            } else if (eventListener != null) {
                eventListener.onTabChanged(null);
            }
        } else if (eventListener != null) {
            eventListener.onTabChanged(currentTab);
        }
    }

    public void closeTab(OnUrlClick tab) {
        if (tab == null) {
            return;
        }
        List<OnUrlClick> list = getTabs(tab.incognito);
        closeTab(list.indexOf(tab), tab.incognito);
    }

    /**
     * Closes every tab of both kinds.
     */
    public void closeAll() {
        for (OnUrlClick tab : tabs) {
            tab.destroy();
        }
        for (OnUrlClick tab : incognitoTabs) {
            cleanUpTab(tab);
            tab.destroy();
        }
        tabs.clear();
        incognitoTabs.clear();
        currentTab = null;
    }

    public WebView getCurrentWebView() {
        return currentTab == null ? null : currentTab.webView;
    }

    /**
     * A fresh picture of the current tab when it is of the kind asked for.
     */
    public Bitmap getCurrentTabBitmap(boolean incognito) {
        OnUrlClick tab = currentTab;
        if (tab == null || tab.incognito != incognito) {
            return null;
        }
        if (tab.isHomePage && screenshotHelper != null) {
            return screenshotHelper.getScreenshot(UiDimens.ScreenshotType.HOME_PAGE_VIEW, incognito);
        }
        return tab.captureSnapshot();
    }

    /**
     * Leaves nothing of an incognito tab behind: its history, form data and cache.
     */
    public static void cleanUpTab(OnUrlClick tab) {
        if (tab == null || tab.webView == null) {
            return;
        }
        try {
            tab.webView.clearHistory();
            tab.webView.clearFormData();
            tab.webView.clearCache(true);
        } catch (Exception e) {
        }
    }
}
