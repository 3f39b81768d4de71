package unnamed;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.widget.PopupWindow;

import com.selvivo.browser.download_v2.DownloadController;

/**
 * The main screen's controller: it owns the tabs (tabController), the downloads
 * (downloadController) and the saved tab state (stateHolder), turns intents and user input into
 * page loads, and handles back. eventListener is the main view.
 */
public class MainController {
    public static final String ACTION_CLIPBOARD_SEARCH = "com.su.per.speed.browser.CLIPBOARD_SEARCH";

    public static boolean sOpenFromPushNotify;
    public static boolean sClickLockerNews;
    public final Activity activity;
    public final Context context;
    public final boolean freshStart;
    public final boolean isThemeHomeAd;

    public TabController tabController;
    public DownloadController downloadController;
    public StateFileHolder stateHolder;
    public TabEventListener eventListener;

    public boolean clickLockerNews;
    public boolean stopped;
    public boolean restored;
    public boolean paused;
    public boolean destroyed;
    public boolean noImageMode;
    public boolean searchFromIntent;
    public int fontSize = 100;
    public long lastCheckTime;

    public PopupCache popupCache;
    public PopupWindow menuWindow;
    public FileChooserState fileChooser;
    /**
     * A receiver of in-app broadcasts; the main screen unregisters it when it is destroyed. None
     * is registered in this version.
     */
    public BroadcastReceiver localReceiver;
    public Handler handler;

    public MainController(Activity activity, boolean freshStart, boolean isThemeHomeAd) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.freshStart = freshStart;
        this.isThemeHomeAd = isThemeHomeAd;
        handler = new Handler();
        MessageDispatcher.getInstance().context = context;
        noImageMode = ThemeConfig.get().noImageMode;
        fontSize = PrefUtils.getInt(context, "sp_key_new_font_size_setting", 100);
        downloadController = new DownloadController(activity);
        tabController = new TabController(activity, this);
        stateHolder = new StateFileHolder(activity, this);
    }

    public static boolean isSearchIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        // The copy float's search (FloatWindowCallback) sends its text the same way, in "query".
        return Intent.ACTION_WEB_SEARCH.equals(action) || ACTION_CLIPBOARD_SEARCH.equals(action);
    }

    /**
     * Notes how the intent reached the browser, for the statistics of this launch.
     */
    public static void processIntent(Intent intent) {
        String source = "";
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                source = "view";
            } else if (Intent.ACTION_WEB_SEARCH.equals(action)) {
                source = "web_search";
            } else if (ACTION_CLIPBOARD_SEARCH.equals(action)) {
                source = "clipboard_search";
            }
        }
        if (source.length() > 0) {
            StatsLogger.logSourceEvent("open_browser", source);
        }
    }

    /**
     * The address an intent carries: the data of a VIEW intent, or the query of a search intent.
     * Null when it carries none.
     */
    public String getUrlFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        String url = null;
        String action = intent.getAction();
        if (isSearchIntent(intent)) {
            url = intent.getStringExtra(SearchManager.QUERY);
        } else {
            Uri data = intent.getData();
            if (data != null) {
                url = data.toString();
            } else if (Intent.ACTION_VIEW.equals(action) || TextUtils.isEmpty(action)) {
                url = intent.getStringExtra("extra_url");
            }
        }
        if (url != null) {
            url = url.trim();
        }
        return TextUtils.isEmpty(url) ? null : url;
    }

    /**
     * The first tabs: the saved instance state's tabs if any, then the intent's address in a new
     * tab, else the home page in one tab. A search intent without a query opens the search box.
     */
    public void initTabs(Bundle savedInstanceState, Intent intent, String startUrl) {
        if (savedInstanceState != null && stateHolder != null) {
            java.util.ArrayList<Bundle> list = savedInstanceState.<Bundle>getParcelableArrayList("tabs");
            if (list != null) {
                for (Bundle tabState : list) {
                    OnUrlClick tab = new OnUrlClick(tabController, false);
                    tab.restoreState(tabState);
                    tabController.tabs.add(tab);
                }
            }
        }
        if (!TextUtils.isEmpty(startUrl)) {
            loadIntentUrl(intent, startUrl);
        }
        if (tabController.currentTab == null) {
            if (tabController.tabs.isEmpty()) {
                tabController.openTab(null, false, true);
            } else {
                tabController.switchTab(tabController.tabs.get(tabController.tabs.size() - 1), false, null);
            }
            if (TextUtils.isEmpty(startUrl) && isSearchIntent(intent)) {
                searchFromIntent = true;
                if (eventListener != null) {
                    eventListener.showSearch("", false);
                }
            }
        }
    }

    /**
     * Loads the address an intent brought: resolved through the search engine; an incognito
     * request opens an incognito tab; script addresses are never run.
     */
    void loadIntentUrl(Intent intent, String startUrl) {
        String target = SearchEngineHelper.getInstance(context).resolve(startUrl);
        if (TextUtils.isEmpty(target)) {
            target = startUrl;
        }
        if (target.trim().regionMatches(true, 0, "javascript:", 0, 11)) {
            return;
        }
        boolean incognito = intent != null && intent.getBooleanExtra("load_in_incognito", false);
        String saved = intent == null ? null : intent.getStringExtra("extra_saved_page_file_name");
        if (!TextUtils.isEmpty(saved)) {
            OnUrlClick tab = tabController.openTab(null, false, true);
            if (tab != null) {
                tab.loadSavedPage(saved, false);
            }
            return;
        }
        loadUrl(target, incognito, true, false);
    }

    /**
     * Before an intent's page is shown: the tab manager, menu and full-screen video close.
     */
    public void applyIntent(Intent intent) {
        if (eventListener == null) {
            return;
        }
        if (eventListener.isCustomViewShowing()) {
            hideCustomView();
        }
        eventListener.exitTabManager(false);
    }

    /**
     * Loads url. Incognito always opens an incognito tab. Otherwise a new tab opens when newTab is
     * set, or when the load came in while the screen was in the background and the current tab
     * shows a page (the user's page is kept); else it loads in the current tab.
     */
    public void loadUrl(String url, boolean incognito, boolean newTab, boolean background) {
        if (TextUtils.isEmpty(url) || tabController == null) {
            return;
        }
        OnUrlClick current = tabController.currentTab;
        boolean openNew = incognito || newTab || current == null || current.incognito
                || (background && !current.isHomePage);
        if (openNew) {
            if (tabController.openTab(url, incognito, true) == null) {
                // The tab limit is reached: the current tab takes the page instead, if it is
                // incognito or the page is not.
                if (current != null && (!incognito || current.incognito)) {
                    current.loadUrl(url);
                } else {
                    DisplayUtils.showToast(context, context.getText(com.selvivo.browser.R.string.no_longer_open_window_toast), 0);
                }
            }
        } else {
            current.loadUrl(url);
        }
    }

    /**
     * A page from an outside app is shown: the search box and menu give way to it.
     */
    public void onExternalUrlLoaded() {
        if (eventListener != null) {
            eventListener.exitTabManager(false);
            eventListener.onTabChanged(tabController.currentTab);
        }
    }

    /**
     * Typed or spoken text: an address loads as is, anything else goes to the search engine, in
     * the current tab.
     */
    public void search(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        String target = SearchEngineHelper.getInstance(context).resolve(text);
        if (TextUtils.isEmpty(target)) {
            return;
        }
        OnUrlClick current = tabController.currentTab;
        if (current == null) {
            current = tabController.openTab(target, false, true);
        } else {
            current.loadUrl(target);
        }
        // A search (not a typed address) is remembered, so the bar's refresh runs it again.
        if (current != null && target.equals(SearchEngineHelper.getInstance(context).getSearchUrl(text.trim()))) {
            current.searchQuery = text.trim();
        }
    }

    public void openSearch(SearchRequest request) {
        if (request == null) {
            return;
        }
        if (TextUtils.isEmpty(request.query)) {
            showSearch("", false);
        } else {
            search(request.query);
        }
    }

    /**
     * A URL from inside the app: incognito opens it in a new incognito tab, otherwise it loads in
     * the current tab.
     */
    public void openUrl(String url, boolean incognito) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (incognito) {
            loadUrl(url, true, true, false);
        } else {
            loadUrl(url, false, false, false);
        }
    }

    public void showSearch(String text, boolean selectAll) {
        if (eventListener != null) {
            eventListener.showSearch(text, selectAll);
        }
    }

    public void hideCustomView() {
        if (eventListener != null) {
            eventListener.hideCustomView();
        }
    }

    public void onMenuAnimated() {
        if (eventListener != null) {
            eventListener.onMenuRefresh();
        }
    }

    /**
     * Writes the tabs for the next start when "restore tabs" is on; otherwise no state is kept.
     */
    public void saveState() {
        if (stateHolder == null) {
            return;
        }
        if (ThemeConfig.get().isRestoreTabsEnabled()) {
            stateHolder.save();
        } else {
            stateHolder.clear();
        }
    }

    /**
     * Back: full-screen video, then the main view's overlays (menu, tab manager, search), then
     * the tab's page history, then the tab's home page. An incognito tab on its home page closes.
     * False when there is nothing to go back to, so the activity finishes.
     */
    public boolean handleBack(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (eventListener != null && eventListener.isCustomViewShowing()) {
            hideCustomView();
            return true;
        }
        if (eventListener instanceof UiDimens && ((UiDimens) eventListener).handleBack()) {
            return true;
        }
        OnUrlClick current = tabController == null ? null : tabController.currentTab;
        if (current == null) {
            return false;
        }
        if (current.goBack()) {
            return true;
        }
        if (current.incognito) {
            tabController.closeTab(current);
            return true;
        }
        return false;
    }

    /**
     * Opens the system picker for a page's file input; the answer comes back in the activity's
     * onActivityResult with requestCode.
     */
    public boolean openFileChooser(ValueCallback<?> callback, Intent pickIntent, int requestCode) {
        if (fileChooser != null && !fileChooser.completed) {
            fileChooser.onResult(0, null);
        }
        fileChooser = new FileChooserState(callback);
        Intent intent = pickIntent;
        if (intent == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
        }
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
            return true;
        } catch (Exception e) {
            fileChooser = null;
            return false;
        }
    }
}
