/*
 * Builds and drives the browser screen's main view. The constructor inflates the layout, finds its
 * parts, wires the home list, address bar, suggestion list and quick-input bar back to this
 * object, and registers it with the tab controller for screenshots. Tab and page events decide
 * whether the page area shows the current tab's WebView or the home view, and keep the address
 * text, progress bar and tab count in step. The menu, tab manager and video containers sit over
 * the page area, and menuShowing, tabScreen.showing and customView record which is open, which
 * back handling and touches read.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selvivo.browser.R;
import com.selvivo.browser.bookmark.CopyPasteView;
import com.selvivo.browser.homepage.HomeHotSiteView;
import com.selvivo.browser.homepage.HomeSearchBar;
import com.selvivo.browser.suggestion.views.NewSearchSuggestionView;
import com.selvivo.browser.widgets.AssistInputBar;
import com.selvivo.browser.widgets.BrowserProgressBar;
import com.selvivo.browser.widgets.addressbar.BrowserAddressBar;
import com.selvivo.browser.widgets.tab.TabManageScreen;

/**
 * The main view of the browser screen: the address field with the tab count and menu buttons,
 * the progress bar, the page area (the current tab's WebView, or the home page with its search
 * bar), and over it the option menu, the tab manager and full-screen video. It follows the
 * controllers' events. The static sizes are the screen's, read by the tab manager and the menu.
 */
public class UiDimens implements TabEventListener, BrowserUiController, ActionController,
        NewSearchSuggestionView.SuggestionListener {
    public enum ScreenshotType {
        HOME_PAGE_VIEW,
        ERROR_PAGE_VIEW
    }

    /**
     * Static screen sizes, refilled by measure on construction and on orientation, landscape and
     * first-focus events.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
    /**
     * Width of the tab manager's content: the screen less 20dp on each side.
     */
    public static int contentWidth;
    /**
     * Width of a tab card in the tab manager: three quarters of the screen width.
     */
    public static int cardWidth;
    /**
     * How far the tab manager's content sits below the top of its window.
     */
    public static int topOffset;

    final Activity activity;
    final MainController controller;
    final boolean isThemeHomeAd;
    /**
     * Starts as portrait and is replaced by each onOrientation call.
     */
    String orientation = "portrait";

    final View rootView;
    final BrowserAddressBar addressBar;
    final EditText addressView;
    final NewSearchSuggestionView suggestionView;
    final CopyPasteView copyPasteView;
    final AssistInputBar assistInputBar;
    final TextView tabCountView;
    final View menuButton;
    final BrowserProgressBar progressBar;
    final FrameLayout contentView;
    final View homeView;
    final HomeSearchBar homeSearchBar;
    final HomeRecyclerAdapter homeAdapter;
    final FrameLayout menuContainer;
    final FrameLayout tabManagerContainer;
    final FrameLayout customViewContainer;

    /**
     * Inflated on the first showTabManager and kept in its container afterwards.
     */
    TabManageScreen tabScreen;
    /**
     * Added to the menu container on the first toggleMenu; later toggles show it again.
     */
    OptionMenuFragment menuFragment;
    AddressMenuPopup addressMenu;
    /**
     * True from toggleMenu until hideMenu or one of the menu's hidden or dismissed callbacks.
     */
    boolean menuShowing;
    /**
     * Non-null exactly while full-screen video is shown; customViewCallback belongs to it.
     */
    View customView;
    WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Read from the theme at construction and changed only by onNightChanged.
     */
    boolean nightMode;

    public UiDimens(Activity activity, MainController controller, boolean isThemeHomeAd) {
        this.activity = activity;
        this.controller = controller;
        this.isThemeHomeAd = isThemeHomeAd;
        // Runs first, so the static sizes already hold this screen's values when the views are
        // built.
        measure(activity);
        activity.setContentView(R.layout.main_a_browser);
        rootView = activity.findViewById(R.id.main_a_root);
        addressBar = (BrowserAddressBar) activity.findViewById(R.id.main_a_address_bar);
        addressView = addressBar.addressInput;
        suggestionView = (NewSearchSuggestionView) activity.findViewById(R.id.main_a_suggestions);
        copyPasteView = (CopyPasteView) activity.findViewById(R.id.main_a_copy_paste);
        assistInputBar = (AssistInputBar) activity.findViewById(R.id.main_a_assist_input_bar);
        tabCountView = (TextView) activity.findViewById(R.id.main_a_tab_count);
        menuButton = activity.findViewById(R.id.main_a_menu_button);
        progressBar = (BrowserProgressBar) activity.findViewById(R.id.main_a_progress);
        contentView = (FrameLayout) activity.findViewById(R.id.main_a_content);
        homeView = activity.findViewById(R.id.main_a_home);
        homeSearchBar = (HomeSearchBar) activity.findViewById(R.id.main_a_home_search_bar);
        menuContainer = (FrameLayout) activity.findViewById(R.id.main_a_menu_container);
        tabManagerContainer = (FrameLayout) activity.findViewById(R.id.main_a_tab_manager_container);
        customViewContainer = (FrameLayout) activity.findViewById(R.id.main_a_custom_view_container);

        progressBar.setProgressBarVisible(false);
        // The page area, not the address field, holds the focus at start, so the field shows the
        // page's address until the user taps it.
        rootView.requestFocus();
        homeSearchBar.setController(this);
        // The home page's list under the search bar: weather, top sites, ad, most visited, news.
        homeAdapter = new HomeRecyclerAdapter(activity);
        homeAdapter.newsCenterHelper = this;
        homeAdapter.hotSiteView.setController(this);
        homeAdapter.mostVisitView.setController(this);
        homeAdapter.weatherView.setController(this);
        if (homeAdapter.bigAdView != null) {
            homeAdapter.bigAdView.setIUiControllerListener(this);
        }
        // The ad load starts before the list is attached to its RecyclerView.
        homeAdapter.loadAd();
        RecyclerView homeList = (RecyclerView) activity.findViewById(R.id.main_a_home_list);
        homeList.setLayoutManager(new LinearLayoutManager(activity));
        homeList.setAdapter(homeAdapter);
        AuthRequest weatherAuth = AuthRequestRegistry.getInstance().weatherAuth;
        // Weather is loaded only when its authorisation exists and is granted.
        if (weatherAuth != null && weatherAuth.isAuthorized()) {
            homeAdapter.weatherView.loadWeather();
        }
        // The bar reports to this view: typing, Go, cancel, refresh, more, the search engine.
        addressBar.tabManager = this;
        addressBar.tabEventListener = this;
        addressBar.setCopyPasteView(copyPasteView);
        copyPasteView.setBrowserAddressBar(addressBar);
        suggestionView.setSuggestionListener(this);
        // The quick-input keys (www. / .com, cursor) type into the address field while it is edited.
        assistInputBar.setUiController(this);
        // Any focus change anywhere in the view tree shows the quick-input bar only while the
        // address field holds the focus.
        rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                assistInputBar.setVisibility(newFocus == addressView ? View.VISIBLE : View.GONE);
            }
        });
        tabCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTabManager();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        });
        // Without a tab controller no screenshot helper is registered, and the tab methods below
        // return early.
        if (controller.tabController != null) {
            controller.tabController.screenshotHelper = this;
        }
        nightMode = ThemeConfig.get().nightMode;
        addressBar.refreshState(false);
    }

    /**
     * Reads the screen sizes into the static fields.
     */
    static void measure(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        // Worked example: 1080px wide at density 3 gives 40dp = 120px, so contentWidth 960 and
        // cardWidth 1080 * 3 / 4 = 810; topOffset is always 0.
        contentWidth = screenWidth - DisplayUtils.dpToPx(context, 40);
        cardWidth = screenWidth * 3 / 4;
        topOffset = 0;
    }

    // ---- the current tab

    OnUrlClick currentTab() {
        // Null both when there is no tab controller and when it has no current tab.
        return controller.tabController == null ? null : controller.tabController.currentTab;
    }

    @Override
    public void onTabChanged(OnUrlClick tab) {
        // A null tab means redraw the current one; an event for any other tab only changes the tab
        // count.
        if (tab == null) {
            tab = currentTab();
        } else if (tab != currentTab()) {
            updateTabCount();
            return;
        }
        // Walks backwards because removing a child shifts the later indexes; only the home view
        // and this tab's WebView stay.
        for (int i = contentView.getChildCount() - 1; i >= 0; i--) {
            View child = contentView.getChildAt(i);
            if (child != homeView && (tab == null || child != tab.webView)) {
                contentView.removeView(child);
            }
        }
        // The home view shows when there is no tab, the tab is a home page, or it has no WebView
        // yet.
        if (tab == null || tab.isHomePage || tab.webView == null) {
            homeView.setVisibility(View.VISIBLE);
            homeAdapter.isPageVisible = true;
            homeAdapter.mostVisitView.refresh();
            // The home list is rebuilt after the most-visited view refreshes, so it knows whether
            // any visited sites exist.
            homeAdapter.refreshItems(homeAdapter.mostVisitView.hasVisitedSites());
            // A home-page tab's WebView left in the page area is hidden rather than removed.
            if (tab != null && tab.webView != null && tab.webView.getParent() == contentView) {
                tab.webView.setVisibility(View.GONE);
            }
        } else {
            WebView webView = tab.webView;
            if (webView.getParent() != contentView) {
                // A view with a parent cannot be added elsewhere, so the WebView is detached from
                // any other container first.
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                contentView.addView(webView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            webView.setVisibility(View.VISIBLE);
            homeView.setVisibility(View.GONE);
        }
        updateAddress(tab);
        // The bar shows the stored progress only for a loading web page; otherwise it is hidden.
        if (tab != null && tab.loading && !tab.isHomePage) {
            progressBar.updateProgress(tab.progress);
        } else {
            progressBar.setProgressBarVisible(false);
        }
        updateTabCount();
    }

    void updateAddress(OnUrlClick tab) {
        // The text the user is typing is never overwritten by page events.
        if (addressView.hasFocus()) {
            return;
        }
        // Set without the bar's text watcher, so a page's address asks for no suggestions.
        addressBar.setAddressText(tab == null ? "" : tab.getUrl(), false, false);
        addressBar.refreshState(false);
    }

    void updateTabCount() {
        TabController tabs = controller.tabController;
        OnUrlClick tab = currentTab();
        // Counts only tabs of the current tab's kind; the selected state marks the incognito
        // count, and 0 shows when there is no controller.
        boolean incognito = tab != null && tab.incognito;
        tabCountView.setText(String.valueOf(tabs == null ? 0 : tabs.getTabCount(incognito)));
        tabCountView.setSelected(incognito);
    }

    @Override
    public void onPageStarted(OnUrlClick tab, String url) {
        // Events from background tabs change nothing on screen.
        if (tab != currentTab()) {
            return;
        }
        // A current tab whose WebView is not yet in the page area goes through onTabChanged to
        // attach it.
        if (tab.webView != null && tab.webView.getParent() != contentView) {
            onTabChanged(tab);
        }
        homeView.setVisibility(View.GONE);
        updateAddress(tab);
        // At least 5, so the bar visibly starts even when the page reports 0.
        progressBar.updateProgress(Math.max(tab.progress, 5));
    }

    @Override
    public void onProgressChanged(OnUrlClick tab, int progress) {
        // Home-page tabs never drive the bar.
        if (tab == currentTab() && !tab.isHomePage) {
            progressBar.updateProgress(progress);
        }
    }

    @Override
    public void onTitleChanged(OnUrlClick tab, String title) {
        if (tab == currentTab()) {
            updateAddress(tab);
        }
    }

    @Override
    public void onPageFinished(OnUrlClick tab, String url) {
        if (tab == currentTab()) {
            updateAddress(tab);
            // Completing the bar at 100 when the page finishes.
            progressBar.updateProgress(100);
        }
    }

    // ---- full-screen video

    @Override
    public boolean isCustomViewShowing() {
        return customView != null;
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second video while one is shown is refused at once through its own callback.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        customViewContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        customViewContainer.setVisibility(View.VISIBLE);
        WindowHelper.setImmersive(activity.getWindow(), true);
    }

    @Override
    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        customViewContainer.removeView(customView);
        customViewContainer.setVisibility(View.GONE);
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        // The window returns to the theme's immersive setting instead of always leaving immersive
        // mode.
        WindowHelper.setImmersive(activity.getWindow(), ThemeConfig.get().immersiveMode);
    }

    // ---- tabs

    public void showTabManager() {
        if (controller.tabController == null) {
            return;
        }
        if (menuShowing) {
            // The menu is closed first so it does not stay over the tab manager.
            hideMenu();
        }
        OnUrlClick tab = currentTab();
        if (tab != null) {
            // A fresh snapshot of the current tab for its card before the cards are refreshed.
            tab.captureSnapshot();
        }
        if (tabScreen == null) {
            tabScreen = (TabManageScreen) LayoutInflater.from(activity)
                    .inflate(R.layout.tab_manage_screen, tabManagerContainer, false);
            tabManagerContainer.addView(tabScreen);
            tabScreen.setup(this, controller.tabController);
        }
        tabManagerContainer.setVisibility(View.VISIBLE);
        tabScreen.showing = true;
        tabScreen.setLeaving(false);
        tabScreen.refreshTabs();
    }

    public boolean isTabManagerShowing() {
        return tabScreen != null && tabScreen.showing;
    }

    @Override
    public void exitTabManager(boolean animate) {
        if (tabScreen != null) {
            tabScreen.showing = false;
        }
        tabManagerContainer.setVisibility(View.GONE);
        TabController tabs = controller.tabController;
        if (tabs == null) {
            return;
        }
        dropClosedCurrentTab(tabs);
        if (tabs.currentTab == null) {
            if (tabs.tabs.isEmpty()) {
                // The last normal tab was closed: a new one shows the home page.
                tabs.openTab(null, false, true);
                return;
            }
            tabs.switchTab(tabs.tabs.get(tabs.tabs.size() - 1), false, null);
            return;
        }
        onTabChanged(null);
    }

    /**
     * The tab manager's "close all" empties the lists itself: a current tab no longer in its
     * list is destroyed and forgotten.
     */
    void dropClosedCurrentTab(TabController tabs) {
        OnUrlClick current = tabs.currentTab;
        // The current tab is checked against the list of its own kind, normal or incognito.
        if (current != null && !tabs.getTabs(current.incognito).contains(current)) {
            if (current.incognito) {
                // Incognito tabs get the controller's clean-up before being destroyed.
                TabController.cleanUpTab(current);
            }
            current.destroy();
            tabs.currentTab = null;
        }
    }

    @Override
    public void openNewTab(boolean incognito) {
        TabController tabs = controller.tabController;
        if (tabs == null) {
            return;
        }
        dropClosedCurrentTab(tabs);
        // A null result means no tab could be opened; the toast duration 0 is the short length.
        if (tabs.openTab(null, incognito, true) == null) {
            DisplayUtils.showToast(activity, activity.getText(R.string.no_longer_open_window_toast), 0);
        }
        exitTabManager(false);
    }

    @Override
    public void onTabSelected(Bitmap bitmap, int position, boolean incognito) {
        TabController tabs = controller.tabController;
        if (tabs != null) {
            // The position indexes the list of the given kind.
            tabs.switchTab(position, incognito);
        }
        exitTabManager(false);
    }

    /**
     * A picture of a part of the main view for the tab manager's cards.
     */
    public Bitmap getScreenshot(ScreenshotType type, boolean incognito) {
        // Only the home page type has a view here; any other type, or a view not yet laid out,
        // gives null.
        View view = type == ScreenshotType.HOME_PAGE_VIEW ? homeView : null;
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        try {
            // Half size in RGB_565 at two bytes a pixel: a 1080 by 1920 view becomes 540 by 960,
            // about 1 MB; the scale makes the full view fit.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth() / 2, view.getHeight() / 2, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(0.5f, 0.5f);
            view.draw(canvas);
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }

    // ---- search and menu

    @Override
    public void showSearch(String text, boolean selectAll) {
        // Focus comes before the text so the cursor placement below applies to the field being
        // edited.
        addressView.requestFocus();
        addressView.setText(text == null ? "" : text);
        if (selectAll) {
            addressView.selectAll();
        } else {
            // Without selectAll the cursor goes to the end of the text.
            addressView.setSelection(addressView.getText().length());
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(addressView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void setSearchText(String text) {
        addressView.setText(text == null ? "" : text);
    }

    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(addressView.getWindowToken(), 0);
        }
    }

    @Override
    public void toggleMenu() {
        if (menuShowing) {
            hideMenu();
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        menuContainer.setVisibility(View.VISIBLE);
        OnUrlClick tab = currentTab();
        if (menuFragment == null) {
            menuFragment = new OptionMenuFragment();
            // The fragment takes the incognito and night flags when it is first created.
            menuFragment.isIncognito = tab != null && tab.incognito;
            menuFragment.isNightMode = nightMode;
            menuFragment.uiController = this;
            // commitAllowingStateLoss does not throw when the activity has already saved its
            // state.
            fm.beginTransaction().add(R.id.main_a_menu_container, menuFragment).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().show(menuFragment).commitAllowingStateLoss();
        }
        menuShowing = true;
    }

    void hideMenu() {
        // The flag is cleared before the fragment hides itself, so a touch during its hiding does
        // not see the menu as open.
        menuShowing = false;
        if (menuFragment != null) {
            menuFragment.hideMenu();
        }
    }

    @Override
    public void onMenuShown(boolean shown) {
        menuShowing = shown;
    }

    @Override
    public void onMenuRefresh() {
        if (menuFragment != null) {
            menuFragment.refreshMenu();
        }
    }

    @Override
    public void onMenuDismissed() {
        menuShowing = false;
    }

    @Override
    public void onMenuHidden() {
        menuShowing = false;
    }

    @Override
    public void onNightChanged(boolean night) {
        nightMode = night;
        applyNight();
        TabController tabs = controller.tabController;
        if (tabs != null) {
            // Every tab of both kinds takes the new mode, not only the visible one.
            for (OnUrlClick tab : tabs.tabs) {
                tab.applyNightMode(night);
            }
            for (OnUrlClick tab : tabs.incognitoTabs) {
                tab.applyNightMode(night);
            }
        }
        onMenuRefresh();
    }

    void applyNight() {
        rootView.setBackgroundColor(nightMode ? Color.parseColor("#202124") : Color.WHITE);
        addressBar.applyTheme(nightMode);
        homeSearchBar.applyTheme(nightMode);
        // the strip behind the address bar, the tab count and the menu button
        View strip = (View) addressBar.getParent();
        if (nightMode) {
            // At night the strip behind the bar takes the bar's own background colour; by day it
            // takes the theme's.
            strip.setBackgroundColor(((ColorDrawable) addressBar.getBackground()).getColor());
            BrightnessUtils.setTextViewTheme(tabCountView, true);
        } else {
            ThemeHelper.getInstance(activity).applyThemeBackground(strip, activity);
            ThemeHelper.getInstance(activity).applyTextTheme(tabCountView);
        }
        // The menu icon copies the tab count's text colour chosen just above, so the two always
        // match.
        int color = tabCountView.getCurrentTextColor();
        ((ImageView) menuButton).setColorFilter(color);
        // the box's outline takes that colour too; its incognito (selected) outline keeps its own
        Drawable box = ContextCompat.getDrawable(activity, R.drawable.main_a_tab_count_bg).mutate();
        // The drawable is mutated first, so changing the outline at index 1 leaves other users of
        // the same resource alone.
        Drawable[] outlines = ((DrawableContainer.DrawableContainerState) box.getConstantState()).getChildren();
        ((GradientDrawable) outlines[1]).setStroke(DisplayUtils.dpToPx(activity, 2), color);
        tabCountView.setBackgroundDrawable(box);
    }

    /**
     * The menu's ad area belongs to the menu; the main view has nothing of its own to change.
     */
    @Override
    public void onAdShown(boolean hide) {
    }

    @Override
    public void onAdStateChanged(boolean completeFinish) {
    }

    /**
     * Back inside the main view: the menu, the tab manager, the focused address field. False when
     * none of them was open.
     */
    public boolean handleBack() {
        // One back press closes one thing, in this order: menu, tab manager, address editing.
        if (menuShowing) {
            hideMenu();
            return true;
        }
        if (isTabManagerShowing()) {
            // The tab manager decides itself how to leave.
            tabScreen.handleBack();
            return true;
        }
        if (addressView.hasFocus()) {
            hideKeyboard();
            addressView.clearFocus();
            // The suggestions are cleared and the page's address is put back.
            suggestionView.update(null);
            updateAddress(currentTab());
            return true;
        }
        return false;
    }

    // ---- the activity

    /** The activity's tabs are open by now, which the address bar's theme reads. */
    @Override
    public void onStart() {
        applyNight();
    }

    @Override
    public void onResume() {
        // Each resume redraws the page area for the current tab.
        onTabChanged(null);
    }

    @Override
    public void onPause() {
        OnUrlClick tab = currentTab();
        // Only web pages get a snapshot when the screen pauses.
        if (tab != null && !tab.isHomePage) {
            tab.captureSnapshot();
        }
    }

    @Override
    public void onDestroy() {
        // The tabs' WebViews and any video view are detached from this screen's containers.
        contentView.removeAllViews();
        customViewContainer.removeAllViews();
        customView = null;
        customViewCallback = null;
    }

    @Override
    public void onOrientation(String orientation) {
        this.orientation = orientation;
        measure(activity);
    }

    @Override
    public void onLandscape(boolean portrait) {
        measure(activity);
        if (isTabManagerShowing()) {
            // Open tab cards are redrawn with the new sizes.
            tabScreen.refreshTabs();
        }
    }

    @Override
    public void onFirstFocus() {
        measure(activity);
    }

    @Override
    public void onRefocus() {
        updateAddress(currentTab());
    }

    /**
     * A touch outside the address bar while it has focus ends the editing.
     */
    @Override
    public void onTouch(MotionEvent event) {
        // Only the start of a touch is handled.
        if (event == null || event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        if (menuShowing && menuFragment != null && menuFragment.menuView != null) {
            // A touch beside the open menu (other than on the menu button, which toggles it)
            // closes it.
            Rect menuRect = new Rect();
            Rect buttonRect = new Rect();
            menuFragment.menuView.getGlobalVisibleRect(menuRect);
            menuButton.getGlobalVisibleRect(buttonRect);
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            // A touch on the menu button is left to the button's click, which toggles; closing
            // here first would make that click open the menu again.
            if (!menuRect.contains(x, y) && !buttonRect.contains(x, y)) {
                hideMenu();
            }
        }
        // The address field is handled whether or not the menu was just closed.
        if (!addressView.hasFocus()) {
            return;
        }
        Rect rect = new Rect();
        addressView.getGlobalVisibleRect(rect);
        if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            hideKeyboard();
            addressView.clearFocus();
            updateAddress(currentTab());
        }
    }

    /**
     * The theme provider changed: the status bar and both search bars take the new theme.
     */
    @Override
    public void onContentChanged() {
        ThemeHelper.getInstance(activity).applyStatusBarTheme(activity);
        applyNight();
    }

    /**
     * A screen started from the main view returned (bookmarks, history, downloads...): an address
     * it hands back ("url" extra or the data) opens, in an incognito tab when "incognito" is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (intent == null) {
            return;
        }
        // The top-site editor's answer goes to the home grid instead of opening an address.
        if (requestCode == HomeHotSiteView.REQUEST_TOP_SITE) {
            homeAdapter.hotSiteView.onTopSiteResult(intent);
            return;
        }
        String url = intent.getStringExtra("url");
        // Without a url extra the intent's data string is used.
        if (url == null && intent.getData() != null) {
            url = intent.getDataString();
        }
        if (url != null && url.length() > 0) {
            controller.openUrl(url, intent.getBooleanExtra("incognito", false));
        }
    }

    @Override
    public void onDownloadStarted(String fileName) {
        DisplayUtils.showToast(activity, activity.getString(R.string.download_started_toast, fileName), 0);
    }

    @Override
    public void onBookmarkChanged(String url, boolean bookmarked) {
        onMenuRefresh();
    }

    // ---- the home page's search bar

    @Override
    public ActiveTab getActiveTab() {
        // The wrapper may hold null when there is no current tab.
        return new ActiveTab(currentTab());
    }

    @Override
    public void loadUrl(String url, int from) {
        controller.search(url);
    }

    @Override
    public void openUrl(String text, boolean showSearch) {
        // Puts the text into the address field with the cursor at its end and raises the keyboard.
        showSearch(text, false);
    }

    @Override
    public void updateHomeState() {
        onTabChanged(null);
    }

    // ---- the option menu and the address bar's requests

    @Override
    public CurrentTab getCurrentTab() {
        OnUrlClick tab = currentTab();
        // Null rather than an empty wrapper when there is no tab.
        return tab == null ? null : new CurrentTab(tab);
    }

    @Override
    public void openUrl(String url) {
        controller.openUrl(url, false);
    }

    @Override
    public void search(String query) {
        controller.search(query);
    }

    @Override
    public void loadUrl(String input) {
        // The suggestion list is cleared before the input is opened or searched.
        suggestionView.update(null);
        controller.search(input);
    }

    /**
     * The current page again, with the settings as they stand now (desktop mode, images).
     */
    @Override
    public void refresh(boolean reload) {
        OnUrlClick tab = currentTab();
        if (tab == null) {
            return;
        }
        // Settings are applied before any reload, so the reload uses them.
        tab.applySettings();
        if (reload) {
            tab.reload();
        }
    }

    @Override
    public void insertText(String text) {
        if (text == null) {
            return;
        }
        // A missing selection reads as -1 and is clamped to 0; min and max also handle a backwards
        // selection, so start 5 and end 2 replace characters 2 to 5.
        int start = Math.max(addressView.getSelectionStart(), 0);
        int end = Math.max(addressView.getSelectionEnd(), 0);
        addressView.getText().replace(Math.min(start, end), Math.max(start, end), text);
    }

    @Override
    public void moveCursor(int offset) {
        // Clamped to the text: with 10 characters, end 9 and offset 3 give 12, which becomes 10.
        int pos = addressView.getSelectionEnd() + offset;
        addressView.setSelection(Math.max(0, Math.min(pos, addressView.getText().length())));
    }

    @Override
    public void onAddressBarFocused() {
        if (menuShowing) {
            hideMenu();
        }
        // On a page the field takes focus with its address selected whole (selectAllOnFocus), so a
        // long press offers the copy / paste card.
        OnUrlClick tab = currentTab();
        // On the home page the field keeps its text as it is.
        if (tab != null && !tab.isHomePage) {
            addressBar.setAddressText(tab.getUrl(), true, false);
        }
    }

    @Override
    public void onCancelClicked() {
        hideKeyboard();
        addressView.clearFocus();
        suggestionView.update(null);
        updateAddress(currentTab());
    }

    /**
     * The typed text changed: the suggestion list follows it while the field is being edited.
     */
    @Override
    public void onInputTextChanged(String text) {
        // Null empties the list when the change happens without the field focused.
        suggestionView.update(addressView.hasFocus() ? text : null);
    }

    // ---- the suggestion list's rows

    @Override
    public void onSuggestionClick(String text) {
        addressBar.setUrlAndSelect(text, true);
    }

    @Override
    public void onUrlClick(String url) {
        // The bar's input ends before the address is opened.
        addressBar.dismissInput(false);
        suggestionView.update(null);
        controller.openUrl(url, false);
    }

    @Override
    public void onFillText(String text) {
        addressBar.setInputText(text);
    }

    /**
     * The copy / paste choices over a fully selected address; paste offers what the clipboard
     * holds, and shows only when it holds something to offer.
     */
    @Override
    public void showSelectionMenu() {
        copyPasteView.pasteText = copyPasteView.getClipContent();
        // An empty clipboard hides both paste buttons together.
        int paste = TextUtils.isEmpty(copyPasteView.pasteText) ? View.GONE : View.VISIBLE;
        copyPasteView.pasteButton.setVisibility(paste);
        copyPasteView.pasteSearchButton.setVisibility(paste);
        copyPasteView.setVisibility(View.VISIBLE);
    }

    /**
     * The address bar's more button (shown on a web page): its menu for the current page.
     */
    @Override
    public void onMoreClicked() {
        OnUrlClick tab = currentTab();
        // Only a web page passes its address and title to the menu; the home page passes null for
        // both.
        boolean webPage = tab != null && !tab.isHomePage && tab.webView != null;
        addressMenu = new AddressMenuPopup(activity, nightMode, new BrowserController(activity, this), webPage);
        addressMenu.url = webPage ? tab.getUrl() : null;
        addressMenu.title = webPage ? tab.getTitle() : null;
        addressMenu.deskModeListener = new AddressMenuPopup.DeskModeListener() {
            @Override
            public void onDeskModeChanged(boolean enabled) {
                // Changing desktop mode applies the settings and reloads the page.
                refresh(true);
            }
        };
        addressMenu.show(addressBar.findViewById(R.id.more_icon));
    }

    /** Android's own find-in-page bar over the current page. */
    public void showFindInPage() {
        OnUrlClick tab = currentTab();
        if (tab != null && !tab.isHomePage && tab.webView != null) {
            tab.webView.showFindDialog(null, true);
        }
    }

    /** The current page's address to the share sheet, which falls back to the system chooser. */
    public void sharePage() {
        OnUrlClick tab = currentTab();
        // Nothing is shared from the home page or when the tab has no address.
        if (tab == null || tab.isHomePage || tab.getUrl() == null) {
            return;
        }
        Intent intent = new Intent(activity, org.solrirel.launcher.snsshare.SnsShareDialogActivity.class);
        intent.putExtra("extra_sns_message", tab.getUrl());
        intent.putExtra("extra_sns_subject", tab.getTitle());
        intent.putExtra("extra_uri", tab.getUrl());
        activity.startActivity(intent);
    }

    @Override
    public void onSearchEngineClicked() {
        activity.startActivity(new Intent(activity, com.selvivo.launcher.search.SearchEngineActivity.class));
    }

    /**
     * No ads are served in this view.
     */
    @Override
    public void setSuggestionAd(TabPreview ad) {
    }

    @Override
    public void setWaitForAd(boolean wait) {
    }

    @Override
    public void updateAddress(String url, String title, String originalUrl) {
        // Only while the field is not being edited.
        if (!addressView.hasFocus()) {
            addressView.setText(url == null ? "" : url);
        }
    }

    @Override
    public boolean isNewsCenterEnabled() {
        return false;
    }

    @Override
    public void onOptionMenuHidden() {
        menuShowing = false;
    }

    /**
     * Leaves a page found unsafe: back in the tab's history, or to the home page.
     */
    @Override
    public void closeUnsafePage() {
        OnUrlClick tab = currentTab();
        if (tab != null) {
            // Goes back in the current tab's history.
            tab.goBack();
        }
    }
}
