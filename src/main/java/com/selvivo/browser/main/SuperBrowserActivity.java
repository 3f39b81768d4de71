/*
 * Runs the browser's main screen. It first passes consent, launch-state and policy-agreement
 * checks, and without agreement it hands the launch to BrowserUserPolicyActivity. It then builds a
 * MainController and a UiDimens view and wires the view in as event listener on the controller and
 * on its tab and download sub-controllers. Tabs are either restored from a saved state file or
 * built from the launch intent. Lifecycle callbacks pause, resume, save and tear down the
 * controller's tabs, dialogs, handlers and receivers. Intents arriving in onCreate or onNewIntent
 * go through handleIntent for notification actions and are then routed to URL loads or search,
 * while activity results are dispatched by request code.
 */
package com.selvivo.browser.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.selvivo.browser.R;
import com.selvivo.browser.app.ProcessBaseActivity;
import com.selvivo.browser.download_v2.DownloadController;
import com.selvivo.browser.download_v2.DownloadListActivity;
import com.selvivo.browser.service.CoreService;
import com.selvivo.browser.settings.SettingsActivity;
import com.selvivo.browser.theme.db.SuperThemeProvider;
import com.selvivo.browser.userpolicy.BrowserUserPolicyActivity;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BackgroundInitializer;
import unnamed.CommonDialog;
import unnamed.ConsentChecker;
import unnamed.DefaultBrowserState;
import unnamed.AdblockManager;
import unnamed.AdblockHostManager;
import unnamed.ActivityCallback;
import unnamed.DownloadDialog;
import unnamed.DownloadImporter;
import unnamed.SearchRequest;
import unnamed.PopupHolder;
import unnamed.PopupCache;
import unnamed.MessageDispatcher;
import unnamed.StateFileHolder;
import unnamed.ActivityInitializer;
import unnamed.TabEventListener;
import unnamed.UiDimens;
import unnamed.OnUrlClick;
import unnamed.TabController;
import unnamed.FileChooserState;
import unnamed.MainController;
import unnamed.MainControllerTask;
import unnamed.ScreenReceiver;
import unnamed.AddressDataManager;
import unnamed.SacController;
import unnamed.HotwordRecorder;
import unnamed.HostFileStatus;
import unnamed.ListParser;
import unnamed.SearchEngineHelper;
import unnamed.StartupPreloader;
import unnamed.VoiceSearchHelper;
import unnamed.WindowHelper;
import unnamed.PrefUtils;
import unnamed.ThemeConfig;
import unnamed.ThemeHelper;
import unnamed.BrowserSettings;
import unnamed.DisplayUtils;
import unnamed.OptionMenuFragment;
import unnamed.AnalyticsFactory;
import unnamed.PushPrefs;
import unnamed.SdkBootstrap;
import unnamed.ConfigProvider;
import unnamed.NotifyOperationListener;
import unnamed.SearchServiceConnector;
import unnamed.AppContextHolder;
import unnamed.StatsLogger;
import unnamed.SearchNotificationManager;
import unnamed.TaskExecutor2;
import unnamed.LocalBroadcastRegistry;
import unnamed.ServiceLocator;
import unnamed.ZoomScripts;

/**
 * Serves as the controller's ActivityCallback and the option menu's callback. Most callbacks
 * forward to mainView or controller after a null check, because both fields are nulled in
 * onDestroy and are never set when onCreate returns early.
 */
public class SuperBrowserActivity extends ProcessBaseActivity
        implements ActivityCallback, OptionMenuFragment.OptionMenuCallback {
    /**
     * Static, so it keeps its value across activity instances in the process. onCreate sets it
     * true when the launch intent has a non-empty action, onNewIntent always sets it true, and it
     * is reset to false only when getIntent() returns null. An empty action leaves it unchanged.
     */
    public static boolean hasIntentAction = false;
    /**
     * True only for an "action_click_push_notify" intent whose extras hold
     * "extra_theme_base_info", and false when those extras lack it. It is left unchanged for other
     * actions or when the extras bundle is null.
     */
    public static boolean fromThemePush = false;

    /**
     * Created near the end of onCreate's checks and nulled in onDestroy. It stays null whenever
     * onCreate returned early.
     */
    private MainController controller;
    /**
     * The UiDimens instance, held through its TabEventListener type. It has the same lifetime as
     * controller and is the listener the controller and its sub-controllers report to.
     */
    private TabEventListener mainView;
    /**
     * Time in milliseconds of the latest onResume. onPause sets it back to 0.
     */
    private long resumeTimestamp = 0;
    /**
     * Makes the heavy first-focus work in onWindowFocusChanged run once per activity instance.
     */
    private boolean firstFocus = true;
    /**
     * Application context captured in onCreate. It is also read by background Runnables, so they
     * do not hold the activity through a context.
     */
    Context appContext;
    /**
     * Set by the screen on/off listener. onStop starts the statistics service when it is set, then
     * clears it; onResume also clears it.
     */
    boolean needsRefresh = false;
    /**
     * Created on first window focus and unregistered in onDestroy, each time only if its inner
     * receiver is non-null.
     */
    private ScreenReceiver broadcastReceiver;
    private long lastCheckTime = 0;
    /**
     * Session start in milliseconds, where 0 means no session is open. onStart sets it only while
     * it is 0, so a repeated onStart keeps the first value, and onStop resets it after logging the
     * duration.
     */
    private long startTime;
    /**
     * Gap between the stored last stop time and this session's start, clamped to 0 outside 0 to 7
     * days. It is reported along with the session duration in onStop.
     */
    private long lastSessionLength;
    public static int launchState = -1;
    /**
     * Either "landscape" or "portrait". It goes to stats events and to mainView.onOrientation.
     */
    private String orientation = "portrait";
    /**
     * Set when onCreate bailed out at the consent or launch-state checks, so onDestroy only calls
     * the superclass.
     */
    private boolean initSkipped;
    /**
     * Stays false whenever onCreate returned before the controller was built. onResume, onPause,
     * onStop and onDestroy return early on false, so none of them touch the absent controller.
     */
    private boolean hasAgreedPolicy;

    /**
     * Every early-exit path still calls super.onCreate, since Android requires it. The order
     * matters: consent and launch checks come first, then the policy redirect, and only after that
     * is any state registered or the controller built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both collection and sharing must be allowed for the given consent requirement. If either
        // one fails, the activity stays up with no controller and no view.
        boolean consentRequired = ConsentChecker.isConsentRequired(getApplicationContext());
        if (!ConsentChecker.isCollectionAllowed(consentRequired, getClass().getName())) {
            initSkipped = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (!ConsentChecker.isSharingAllowed(consentRequired, getClass().getName())) {
            initSkipped = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // A non-zero launch state closes the activity right after super.onCreate.
        if (AppUtils.checkLaunchState(this) != 0) {
            initSkipped = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }
        super.onCreate(savedInstanceState);

        // Agreement counts if either store holds the flag: the "service_process_sp" file read
        // through PushPrefs, or the PrefUtils preferences.
        hasAgreedPolicy = PushPrefs.getBoolean(this, "service_process_sp", "sp_key_has_agree_policy_and_agreement", false) ||
                PrefUtils.getBoolean(this, "is_user_agree_privacy_policy", false);

        // The launch is carried over to the policy screen: the data URI as "extra_url", or else
        // the action together with the voice-button flag. This return comes before themeObserver
        // is registered, which matches onDestroy returning before it unregisters the observer.
        if (!hasAgreedPolicy) {
            Intent targetIntent = new Intent(this, BrowserUserPolicyActivity.class);
            Uri uri = getIntent().getData();
            if (uri != null) {
                targetIntent.putExtra("extra_url", uri.toString());
            } else if (!TextUtils.isEmpty(getIntent().getAction())) {
                targetIntent.setAction(getIntent().getAction());
                targetIntent.putExtra("hasClickVoiceBtn",
                        getIntent().getBooleanExtra("hasClickVoiceBtn", false));
            }
            startActivity(targetIntent);
            finish();
            return;
        }
        DisplayUtils.initWindow(this);
        appContext = getApplicationContext();
        // With notifyForDescendants set to true, a change to the provider URI or to any URI below
        // it reaches themeObserver, which refreshes mainView. It is unregistered at the end of
        // onDestroy.
        getContentResolver().registerContentObserver(SuperThemeProvider.CONTENT_URI, true,
                themeObserver);
        // The first-entry flag is cleared both in memory and in preferences, so it is true for
        // only one launch.
        if (ThemeConfig.get().firstEnterMainActivity) {
            ThemeConfig themeConfig = ThemeConfig.get();
            themeConfig.firstEnterMainActivity = false;
            PrefUtils.putBoolean(themeConfig.context, "sp_key_first_enter_main_activity", false);
        }
        // Read once and handed to both the controller and the view, so the two agree on the
        // home-ad mode.
        final boolean isThemeHomeAd = ThemeConfig.get().themeHomeAd;
        // A stored value of 0 is treated as a first run. The current time becomes the home-ad
        // install time and the last-update time, and the most-visited card is switched off.
        long lastUpdateTime = PrefUtils.getLong(appContext, "sp_key_last_update_time");
        if(lastUpdateTime == 0){
            long currentTime = System.currentTimeMillis();
            ThemeConfig themeConfig = ThemeConfig.get();
            themeConfig.homeAdInstallTime = currentTime;
            PrefUtils.putLong(themeConfig.context, "install_time_for_home_ad", currentTime);
            PrefUtils.putLong(appContext, "sp_key_last_update_time", currentTime);
            ThemeConfig visitConfig = ThemeConfig.get();
            visitConfig.showMostVisitCard = false;
            PrefUtils.putBoolean(visitConfig.context, "sp_key_show_most_visit_card", false);
        }
        // The counter only grows while it is 1 or less, so it goes 0→1 and then 1→2, and stays at
        // 2 from then on.
        int homepage_showed_num = PrefUtils.getInt(appContext,
                    "sp_homepage_showed_num", 0);
        if(homepage_showed_num <= 1){
            homepage_showed_num = homepage_showed_num + 1;
            PrefUtils.putInt(appContext, "sp_homepage_showed_num",
                    homepage_showed_num);
        }
        // The flag passed here is computed before the fallback below, which can replace
        // savedInstanceState with the intent's "state" bundle.
        controller = new MainController(this, savedInstanceState == null,isThemeHomeAd);
        mainView = new UiDimens(this, controller, isThemeHomeAd);
        // The tab and download sub-controllers may be null, so each gets the view as listener only
        // if it exists.
        controller.eventListener = mainView;
        if (controller.tabController != null) {
            controller.tabController.eventListener = mainView;
        }
        if (controller.downloadController != null) {
            controller.downloadController.eventListener = mainView;
        }

        // Runs before any tabs exist. Its notification handlers post their work 100 or 300 ms
        // later on the main looper, so that work runs only after onCreate has returned.
        handleIntent(getIntent());

        // Any exception while reading the "state" extra is swallowed, and savedInstanceState stays
        // null.
        if (savedInstanceState == null) {
            try {
                savedInstanceState = getIntent().getBundleExtra("state");
            } catch (Exception e) {
            }
        }

        Intent launchIntent = getIntent();
        if (launchIntent == null) {
            hasIntentAction = false;
            fromThemePush = false;
        } else {
            String action = launchIntent.getAction();
            if (!TextUtils.isEmpty(action)) {
                hasIntentAction = true;
                if (TextUtils.equals(action, "action_click_push_notify")) {
                    Bundle bundle = launchIntent.getExtras();
                    if (bundle != null) {
                        if (bundle.get("extra_theme_base_info") != null) {
                            fromThemePush = true;
                        } else {
                            fromThemePush = false;
                        }
                    }
                }
            }
        }

        // The saved file "browser_state.parcel" sits in the files directory of the state holder's
        // context. A restore happens only when the holder exists, the file exists and restoring
        // tabs is enabled. Otherwise initTabs builds tabs from the bundle, the intent and its URL.
        Intent startIntent = getIntent();
        boolean hasStateFile;
        if (controller.stateHolder != null) {
            StateFileHolder stateHolder = controller.stateHolder;
            hasStateFile = new File(stateHolder.context.getFilesDir(), "browser_state.parcel").exists();
        } else {
            hasStateFile = false;
        }
        // The URL is taken before processIntent runs. The two static flags are reset from every
        // launch intent and default to false.
        String startUrl = controller.getUrlFromIntent(startIntent);
        MainController.sOpenFromPushNotify = startIntent.getBooleanExtra("extra_open_from_push_notify", false);
        controller.clickLockerNews = MainController.sClickLockerNews =
                startIntent.getBooleanExtra("extra_click_locker_news", false);
        MainController.processIntent(startIntent);
        if (controller.stateHolder != null && hasStateFile && ThemeConfig.get().isRestoreTabsEnabled()) {
            controller.stateHolder.restore(startIntent);
        } else {
            controller.initTabs(savedInstanceState, startIntent, startUrl);
        }
        // Orientation is known only after the view exists, so the view is told once here. Later
        // changes arrive through onConfigurationChanged.
        final Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = "landscape";
        } else {
            orientation = "portrait";
        }
        if (mainView != null) {
            mainView.onOrientation(orientation);
        }
        // Posting happens only when checkAndUpdateNotification returns true. On API 24 and 25
        // (Android 7.0 and 7.1) the shown flag is cleared first and the notification is posted
        // with false; other levels post with true.
        if (SearchNotificationManager.getInstance(appContext).checkAndUpdateNotification()) {
            if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
                SearchNotificationManager.getInstance(appContext).setNotificationShown(false);
                SearchNotificationManager.getInstance(appContext).postSearchNotification(false);
            } else {
                SearchNotificationManager.getInstance(appContext).postSearchNotification(true);
            }
        }
        if (ThemeConfig.get().immersiveMode) {
            WindowHelper.setImmersive(getWindow(), true);
        }
        // bind runs first, before the SdkBootstrap call that reads AppContextHolder.appContext.
        AppContextHolder.bind(appContext);
        ThemeHelper.getInstance(appContext).applyStatusBarTheme(this);
        ActivityInitializer.init(SuperBrowserActivity.this);
        SdkBootstrap.initConfig(AppContextHolder.appContext, ConfigProvider.class);
    }

    /**
     * Resumes periodic state saving only for a controller whose tabs were restored. The stopped
     * flag cleared here is the one onStop sets and onNewIntent passes to loadUrl.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mainView != null) {
            mainView.onStart();
        }
        if (controller != null) {
            controller.stopped = false;
            if (controller.stateHolder != null && controller.restored) {
                controller.stateHolder.resumeSaving();
            }
        }

        // Logged on every start with the current orientation string.
        StatsLogger.logSessionFlagEvent("show_browser_main_ui", orientation);

        // When the host file is ready and ad blocking is on, the configured version is compared
        // with the local one, but only if the last download is more than three days old or lies in
        // the future. For example, config 3 against local 2 triggers updateHostFile, while equal
        // versions do nothing. With no keys stored, the defaults 1 and 0 trigger an update.
        HostFileStatus hostFileStatus = HostFileStatus.getInstance(appContext);
        if (hostFileStatus.isReady() && ThemeConfig.get().adBlockEnabled) {
            long lastHostCheckTime = PushPrefs.getLong(appContext,
                    "service_process_sp", "sp_download_host_file_time_new", 0);
            long currentTime = System.currentTimeMillis();
            // re-check the host file at most every three days
            if(currentTime - lastHostCheckTime < 0 ||
                    currentTime - lastHostCheckTime > 259200000L) {
                AdblockHostManager hostManager = AdblockHostManager.getInstance(appContext);
                int localVersion = PrefUtils.getInt(hostManager.context,
                        "sp_adblock_host_file_version_code_new", 0);
                if (hostManager.versionConfig.getInt("adblock.file_version_code", 1) > localVersion) {
                    hostManager.updateHostFile();
                }
            }
        }

        // A host file that is not ready resets ad blocking. hosts.txt is deleted and the local
        // version is set to 0, so any configured version above 0 counts as newer at the next
        // check.
        if (!hostFileStatus.isReady()) {
            AdblockManager.init();
            AdblockManager.load();
            AdblockHostManager hostManager = AdblockHostManager.getInstance(appContext);
            try {
                File file = new File(hostManager.context.getFilesDir() + File.separator + "hosts.txt");
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PrefUtils.putInt(appContext, "sp_adblock_host_file_version_code_new", 0);
        }

        // Example: a stored stop time 5 minutes ago gives 300000 ms. A stored value of 0 gives the
        // whole epoch time, which is over 7 days and so clamps to 0.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            long lastSessionTime = ThemeConfig.get().lastStopTime;
            lastSessionLength = startTime - lastSessionTime;
            // 1000*60*60*24*7 is 604800000 ms, which is 7 days and fits in an int.
            if (lastSessionLength < 0 || lastSessionLength > (1000 * 60 * 60 * 24 * 7)) {
                lastSessionLength = 0;
            }
            ThemeConfig.get().setLastTime(0);
        }
        AppContextHolder.onStartApp();
    }

    /**
     * The current tab is resumed on every onResume. Everything else runs only when onPause has
     * marked the controller paused, which keeps the pair balanced.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!hasAgreedPolicy) {
            return;
        }
        if (needsRefresh) {
            needsRefresh = false;
        }
        resumeTimestamp = System.currentTimeMillis();
        if (controller != null) {
            MainController mainController = controller;
            OnUrlClick currentTab = mainController.tabController.currentTab;
            if (currentTab != null) {
                currentTab.onResume();
            }
            if (mainController.paused) {
                mainController.paused = false;
                if (mainController.eventListener != null) {
                    mainController.eventListener.onResume();
                }
                // No-image mode and font size (default 100) are read again each time the activity
                // returns from pause, so values stored while it was paused reach every tab.
                mainController.noImageMode = ThemeConfig.get().noImageMode;
                mainController.fontSize = PrefUtils.getInt(mainController.context,
                        "sp_key_new_font_size_setting", 100);
                TabController tabController = mainController.tabController;
                int fontSize = mainController.fontSize;
                // Normal and incognito tabs both get the font size and then applySettings.
                // settingsTabController is the same object as tabController.
                if (tabController.tabs != null) {
                    for (OnUrlClick tab : tabController.tabs) {
                        tab.setFontSize(fontSize);
                    }
                }
                if (tabController.incognitoTabs != null) {
                    for (OnUrlClick tab : tabController.incognitoTabs) {
                        tab.setFontSize(fontSize);
                    }
                }
                TabController settingsTabController = mainController.tabController;
                if (settingsTabController.incognitoTabs != null) {
                    for (OnUrlClick tab : settingsTabController.incognitoTabs) {
                        tab.applySettings();
                    }
                }
                if (settingsTabController.tabs != null) {
                    for (OnUrlClick tab : settingsTabController.tabs) {
                        tab.applySettings();
                    }
                }
                // Unlike the host-file check in onStart, a stored time in the future gives a
                // negative difference here and does not trigger the task.
                mainController.lastCheckTime = ThemeConfig.get().lastUpdateCheckTime;
                if (System.currentTimeMillis() - mainController.lastCheckTime > 259200000L) {
                    TaskExecutor2.getInstance().execute(new MainControllerTask(mainController));
                }
                // Only download dialogs that are currently showing are refreshed.
                if (mainController.downloadController != null) {
                    DownloadController downloadController = mainController.downloadController;
                    if (downloadController.dialogs != null) {
                        for (DownloadDialog dialog : downloadController.dialogs) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.refresh();
                            }
                        }
                    }
                }
            }
        }
        // Called even when controller is null, but never without policy agreement.
        AppContextHolder.onResumeApp(appContext);
    }

    /**
     * The paused flag makes a repeated onPause a no-op. Popups and the custom view are cleared
     * before the flag is set; the tab, the view and the menu window follow.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!hasAgreedPolicy) {
            return;
        }
        resumeTimestamp = 0;
        if (controller != null) {
            MainController mainController = controller;
            if (!mainController.paused) {
                // The dialog is dismissed and every reference up to the cache itself is cleared.
                if (mainController.popupCache != null) {
                    PopupCache popupCache = mainController.popupCache;
                    if (popupCache.holder != null) {
                        PopupHolder holder = popupCache.holder;
                        DisplayUtils.dismissDialog(holder.dialog);
                        holder.dialog = null;
                        popupCache.holder = null;
                    }
                    mainController.popupCache = null;
                }
                if (mainController.eventListener.isCustomViewShowing()) {
                    mainController.hideCustomView();
                }
                mainController.paused = true;
                OnUrlClick currentTab = mainController.tabController.currentTab;
                if (currentTab != null) {
                    currentTab.onPause();
                }
                if (mainController.eventListener != null) {
                    mainController.eventListener.onPause();
                }
                if (mainController.menuWindow != null) {
                    mainController.menuWindow.dismiss();
                }
            }
        }
    }

    /**
     * onStop runs after the screen is hidden: the controller is marked stopped, message 14 is sent
     * to the dispatcher's handler and the tab state is saved.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!hasAgreedPolicy) {
            return;
        }
        if (controller != null) {
            controller.stopped = true;
            MessageDispatcher dispatcher = MessageDispatcher.getInstance();
            if (dispatcher.handler != null) {
                dispatcher.handler.sendEmptyMessage(14);
            }
            controller.saveState();
        }
        // The statistics service is started through an explicit component that also carries a
        // fixed package, either after a screen on/off event or when the activity is finishing.
        if (needsRefresh || isFinishing()) {
            Intent statisticService = new Intent(this, CoreService.class)
                    .setAction("com.selvivo.browser.action.statistic_onstop")
                    .setPackage("com.su.per.speed.browser");
            startService(statisticService);
        }
        if (needsRefresh) {
            needsRefresh = false;
        }

        // The stop time stored here is kept whether or not a session duration is logged below.
        final long now = System.currentTimeMillis();
        ThemeConfig.get().setLastTime(now);

        // Example: a start at 12:00:00 and a stop at 12:10:00 log 600000 ms with
        // lastSessionLength. A negative duration or one over 7 days is dropped, and in every case
        // startTime returns to 0 for the next onStart.
        if (startTime > 0) {
            long duration = now - startTime;
            if (duration >= 0 && duration <= (1000 * 60 * 60 * 24 * 7)) {
                StatsLogger.logDurationEvent("browser_main_ui", duration,lastSessionLength, orientation);
            }
            startTime = 0;
        }
    }

    /**
     * The controller's destroyed flag makes its teardown run at most once. The activity-level
     * cleanup after that block runs on every call that gets past the two early returns.
     */
    @Override
    protected void onDestroy() {
        if (initSkipped) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        if (!hasAgreedPolicy) {
            return;
        }
        if (controller != null) {
            MainController mainController = controller;
            if (!mainController.destroyed) {
                mainController.destroyed = true;
                // The dispatcher is prepared before WebView.clearCache(true), which also removes
                // disk-cached files. The dispatcher's own clearCache runs even when there is no
                // current WebView.
                if (ThemeConfig.get().clearCacheOnExit && mainController.tabController != null) {
                    if (mainController.tabController != null) {
                        WebView webView = mainController.tabController.getCurrentWebView();
                        if (webView != null) {
                            MessageDispatcher.getInstance().prepareClearCache();
                            webView.clearCache(true);
                        }
                    }
                    MessageDispatcher.getInstance().clearCache();
                }
                // A chooser that onActivityResult has not completed is answered with code 0 and no
                // intent before the reference is dropped.
                if (mainController.fileChooser != null && !mainController.fileChooser.completed) {
                    mainController.fileChooser.onResult(0, null);
                    mainController.fileChooser = null;
                }
                if (mainController.eventListener != null) {
                    mainController.eventListener.onDestroy();
                }
                // Incognito tabs go through TabController.cleanUpTab before destroy, and normal
                // tabs do not. Both lists are emptied afterwards.
                if (mainController.tabController != null) {
                    TabController tabController = mainController.tabController;
                    for (OnUrlClick tab : tabController.tabs) {
                        if (tab != null) {
                            tab.destroy();
                        }
                    }
                    for (OnUrlClick tab : tabController.incognitoTabs) {
                        if (tab != null) {
                            TabController.cleanUpTab(tab);
                            tab.destroy();
                        }
                    }
                    tabController.tabs.clear();
                    tabController.incognitoTabs.clear();
                }
                if (mainController.downloadController != null) {
                    DownloadController downloadController = mainController.downloadController;
                    if (downloadController.dialogs != null) {
                        for (DownloadDialog dialog : downloadController.dialogs) {
                            if (dialog != null && dialog.isShowing()) {
                                DisplayUtils.dismissDialog(dialog);
                            }
                        }
                    }
                }
                // Exceptions from unregistering the local receiver are ignored. The controller
                // handler is emptied of callbacks and messages and then dropped.
                if (mainController.stateHolder != null) {
                    mainController.stateHolder.release();
                }
                try {
                    LocalBroadcastRegistry.getInstance(mainController.context)
                            .unregisterReceiver(mainController.localReceiver);
                } catch (Exception e) {
                }
                if (mainController.handler != null) {
                    mainController.handler.removeCallbacksAndMessages(null);
                    mainController.handler = null;
                }
                // SacController is a shared instance. Its pending callbacks are removed, and the
                // address manager's callback is nulled only when that manager has a handler.
                SacController sacController = SacController.getInstance(mainController.context);
                if (sacController.debug) {
                    Log.d("SACController", "onDestroy: ");
                }
                if (sacController.handler != null) {
                    sacController.handler.removeCallbacksAndMessages(null);
                }
                if (sacController.addressDataManager != null) {
                    AddressDataManager addressDataManager = sacController.addressDataManager;
                    if (addressDataManager.debug) {
                        Log.d("CheckAddressDataManager", "onDestroy: ");
                    }
                    if (addressDataManager.handler != null) {
                        addressDataManager.handler.removeCallbacksAndMessages(null);
                        addressDataManager.callback = null;
                    }
                }
            }
        }
        // Nulling these makes late arrivals do nothing, such as the theme observer, the
        // handleIntent delays and the menu callbacks, because each of them checks these fields.
        mainView = null;
        controller = null;

        // Unregistering uses the same inner-receiver check as registration in
        // onWindowFocusChanged.
        if (broadcastReceiver != null) {
            ScreenReceiver screenReceiver = broadcastReceiver;
            if (screenReceiver.receiver != null) {
                screenReceiver.context.unregisterReceiver(screenReceiver.receiver);
            }
            broadcastReceiver.listener = null;
        }
        getContentResolver().unregisterContentObserver(themeObserver);
        AppContextHolder.onDestroyApp(this);
    }

    /**
     * Leaves outState untouched and does not call the superclass, so the framework saves no view
     * state here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * The Handler is created while the activity is constructed on the main thread, so onChange is
     * delivered there.
     */
    private ContentObserver themeObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(final boolean selfChange) {
            if (mainView != null) {
                mainView.onContentChanged();
            }
        }
    };

    /**
     * hasIntentAction becomes true for every new intent. handleIntent runs first, then the static
     * push and locker flags are reset from this intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        hasIntentAction = true;
        handleIntent(intent);
        if (controller != null) {
            MainController mainController = controller;
            if (intent != null) {
                MainController.sOpenFromPushNotify = intent.getBooleanExtra("extra_open_from_push_notify", false);
                mainController.clickLockerNews = MainController.sClickLockerNews =
                        intent.getBooleanExtra("extra_click_locker_news", false);
            }
            // With no current tab, the last tab in the list is switched to and used. A null entry
            // ends the handling.
            OnUrlClick currentTab = mainController.tabController.currentTab;
            if (currentTab == null) {
                currentTab = (OnUrlClick) mainController.tabController.getTabList()
                        .get(mainController.tabController.getTabCount() - 1);
                if (currentTab == null) {
                    return;
                }
                mainController.tabController.switchTab(currentTab, false, null);
            }
            // A saved page name takes priority over everything else. Otherwise ACTION_MAIN and
            // relaunches from recents (FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) are ignored.
            if (intent != null) {
                mainController.applyIntent(intent);
                String savedPageName = intent.getStringExtra("extra_saved_page_file_name");
                if (savedPageName != null && !savedPageName.isEmpty()) {
                    currentTab.loadSavedPage(savedPageName, false);
                } else {
                    String action = intent.getAction();
                    int flags = intent.getFlags();
                    if (!Intent.ACTION_MAIN.equals(action)
                            && (Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY & flags) == 0) {
                        MainController.processIntent(intent);
                        String url = mainController.getUrlFromIntent(intent);
                        // An intent with no URL is only acted on when it is a search intent. Voice
                        // search starts when the voice-button flag is set and voice is available;
                        // otherwise an empty search box opens.
                        if (TextUtils.isEmpty(url)) {
                            if (MainController.isSearchIntent(intent)) {
                                mainController.searchFromIntent = true;
                                if (intent != null && intent.getBooleanExtra("hasClickVoiceBtn", false)
                                        && VoiceSearchHelper.isVoiceAvailable(mainController.activity)) {
                                    VoiceSearchHelper.startVoiceSearch(mainController.activity);
                                    StatsLogger.logSimpleEvent("voice_search");
                                } else {
                                    mainController.eventListener.showSearch("", false);
                                }
                            }
                        } else {
                            // The helper's result replaces the URL, falling back to the raw URL
                            // when the result is empty.
                            String targetUrl = SearchEngineHelper.getInstance(mainController.context).resolve(url);
                            if (TextUtils.isEmpty(targetUrl)) {
                                targetUrl = url;
                            }
                            // The return from the default-browser flow is recognised by this fixed
                            // address together with the extra. The default state is queried again,
                            // then a toast and an analytics event follow, and the bonus-point flag
                            // is consumed so its result ("1" or "0") is logged once.
                            if (targetUrl.equals("http://www.vendor.example")
                                    && intent.getBooleanExtra("extra_in_set_default_browser", false)) {
                                ThemeConfig themeConfig = ThemeConfig.get();
                                themeConfig.defaultBrowser = BrowserSettings.isDefaultBrowser(themeConfig.context);
                                if (ThemeConfig.get().defaultBrowser) {
                                    DisplayUtils.showToast(mainController.context,
                                            mainController.context.getString(R.string.set_defalut_success_toast), 0);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name_s", "default_success");
                                    AnalyticsFactory.get("default").logEvent(67240565, bundle);
                                    if (DefaultBrowserState.fromBonusPoint) {
                                        DefaultBrowserState.fromBonusPoint = false;
                                        Bundle resultBundle = new Bundle();
                                        resultBundle.putString("name_s", "set_default");
                                        resultBundle.putString("from_source_s", "bonus_point");
                                        resultBundle.putString("result_code_s", "1");
                                        AnalyticsFactory.get("default").logEvent(67262581, resultBundle);
                                    }
                                } else {
                                    DisplayUtils.showShortToast(mainController.context,
                                            (CharSequence) mainController.context.getString(R.string.set_default_fail_toast));
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name_s", "default_fail");
                                    AnalyticsFactory.get("default").logEvent(67240565, bundle);
                                    if (DefaultBrowserState.fromBonusPoint) {
                                        DefaultBrowserState.fromBonusPoint = false;
                                        Bundle resultBundle = new Bundle();
                                        resultBundle.putString("name_s", "set_default");
                                        resultBundle.putString("from_source_s", "bonus_point");
                                        resultBundle.putString("result_code_s", "0");
                                        AnalyticsFactory.get("default").logEvent(67262581, resultBundle);
                                    }
                                }
                            } else if (isJavascriptUrl(targetUrl)) {
                                // script URLs delivered by intents are not run in any tab
                                return;
                            } else if (intent.getBooleanExtra("load_in_current", false)) {
                                // Only "load_in_current" targets the existing tab. The last branch
                                // passes the controller's stopped flag, which onStop sets.
                                currentTab.loadUrl(targetUrl);
                            } else if (intent.getBooleanExtra("load_in_incognito", false)) {
                                mainController.loadUrl(targetUrl, true, false, false);
                            } else {
                                mainController.loadUrl(targetUrl, false, false, mainController.stopped);
                                mainController.onExternalUrlLoaded();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The controller gets the key first, and if it handles the key that true result is returned.
     * Otherwise back with confirm-on-exit opens the dialog, and any other key is logged as an exit
     * and passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean checkBack = false;
        if (controller != null) {
            checkBack = controller.handleBack(keyCode);
        }
        if (!checkBack) {
            // "Confirm on exit": back with nothing left to go back to asks before closing.
            if (keyCode == KeyEvent.KEYCODE_BACK && ThemeConfig.get().confirmOnExit) {
                confirmExit();
                return true;
            }
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "exit");
            bundle.putString("from_source_s", "back_key");
            StatsLogger.sendEvent(67262581, bundle);
            return super.onKeyDown(keyCode, event);
        }
        return checkBack;
    }

    /** The app's confirm dialog: its positive button closes the browser, the negative one stays. */
    private void confirmExit() {
        // Listeners are set before the three setup calls, and all of these happen before show. The
        // positive button dismisses the dialog before finish, so it is not showing when the
        // activity closes.
        final CommonDialog dialog = new CommonDialog(this, true);
        dialog.setMessage(getString(R.string.exit_confirm_message));
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setupContent();
        dialog.setupPositiveButton();
        dialog.setupNegativeButton();
        dialog.show();
    }

    /**
     * Defers fully to the superclass, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The view sees every touch before normal dispatch. An exception from either is caught, and
     * the event is reported as consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (mainView != null) {
                mainView.onTouch(ev);
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception ex) {
        }
        return true;
    }

    /**
     * Gives the options menu a single item so it is non-empty and onMenuOpened gets called.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * With a controller present, the app's own menu is toggled and false is returned, so the
     * system menu panel never shows.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (controller == null) {
            return super.onMenuOpened(featureId, menu);
        }

        if (controller.eventListener != null) {
            controller.eventListener.toggleMenu();
        }
        return false;
    }

    /**
     * -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. Codes not listed below are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (controller != null) {
            MainController mainController = controller;
            switch (requestCode) {
                // On OK, the current tab's URL is posted to the dispatcher along with the
                // controller. Nothing is posted if there is no tab or no URL.
                case 4097:
                    if (resultCode == -1) {
                        String url = null;
                        OnUrlClick currentTab = mainController.tabController.currentTab;
                        if (currentTab != null) {
                            url = currentTab.getUrl();
                        }
                        if (!TextUtils.isEmpty(url)) {
                            MessageDispatcher.getInstance().postUrl(url, mainController);
                        }
                    }
                    break;
                // Forwarded to the view whatever the result code. Code 4100 is also the code
                // handleIntent uses for the download list.
                case 4098:
                case 4099:
                case 4100:
                    if (mainController.eventListener != null) {
                        mainController.eventListener.onActivityResult(requestCode, resultCode, intent);
                    }
                    break;
                // Only the first recognizer result is used. It is both searched and written into
                // the search field.
                case 4101: {
                    // first speech recognition result, if any
                    String spokenText = "";
                    if (resultCode == -1 && intent != null) {
                        ArrayList<String> results = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
                        if (results != null && !results.isEmpty()) {
                            spokenText = results.get(0);
                        }
                    }
                    if (!TextUtils.isEmpty(spokenText)) {
                        mainController.search(spokenText);
                        if (mainController.eventListener != null) {
                            mainController.eventListener.setSearchText(spokenText);
                        }
                    }
                    break;
                }
                case 4102:
                    if (mainController.fileChooser != null) {
                        mainController.fileChooser.onResult(resultCode, intent);
                    }
                    break;
                // Result code 0 gives null. OK with data gives {data}. OK with a null intent falls
                // back to the capture URI, and any other code yields null. The callback is
                // answered in every case, and completed is set so onDestroy does not answer it
                // again.
                case 4103:
                    if (mainController.fileChooser != null) {
                        FileChooserState fileChooser = mainController.fileChooser;
                        Uri[] results = null;
                        if (resultCode != 0) {
                            Uri data;
                            if (intent != null && resultCode == -1) {
                                data = intent.getData();
                            } else {
                                data = null;
                            }
                            if (data == null && intent == null && resultCode == -1 && fileChooser.captureUri != null) {
                                data = fileChooser.captureUri;
                            }
                            if (data != null) {
                                results = new Uri[]{data};
                            }
                        }
                        ((ValueCallback) fileChooser.callback).onReceiveValue(results);
                        fileChooser.completed = true;
                    }
                    break;
                // Unlike 4098 to 4100, these codes are forwarded only on OK.
                case 4104:
                case 4105:
                case 4112:
                case 4113:
                    if (mainController.eventListener != null && resultCode == -1) {
                        mainController.eventListener.onActivityResult(requestCode, resultCode, intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Landscape calls onLandscape(false) and portrait calls onLandscape(true). Any other
     * orientation keeps the previous string, and the view is told the orientation again in every
     * case.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mainView != null) {
                mainView.onLandscape(false);
            }
            orientation = "landscape";
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mainView != null) {
                mainView.onLandscape(true);
            }
            orientation = "portrait";
        }
        if (mainView != null) {
            mainView.onOrientation(orientation);
        }

    }

    /**
     * Only the first focus gain does the one-time setup, later gains call onRefocus, and losing
     * focus does nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstFocus) {
            firstFocus = false;
            if (mainView != null) {
                mainView.onFirstFocus();
            }

            // Both screen events set needsRefresh, which onStop reads. The receiver is registered
            // with its own filter, and only if it exists.
            broadcastReceiver = new ScreenReceiver(getApplicationContext());
            broadcastReceiver.listener = new ScreenReceiver.Listener() {
                @Override
                public void onScreenOn() {
                    needsRefresh = true;
                }

                @Override
                public void onScreenOff() {
                    needsRefresh = true;
                }
            };
            ScreenReceiver screenReceiver = broadcastReceiver;
            if (screenReceiver.receiver != null) {
                screenReceiver.context.registerReceiver(screenReceiver.receiver, screenReceiver.filter);
            }
            // The flag is saved before importing, so the import runs once even if it fails. Files
            // come from the current download path and from the older directory on external
            // storage.
            if (!ThemeConfig.get().hasImportDownloadFile) {
                TaskExecutor2.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Context context = appContext;
                        ThemeConfig themeConfig = ThemeConfig.get();
                        themeConfig.hasImportDownloadFile = true;
                        PrefUtils.putBoolean(themeConfig.context, "sp_key_has_import_download_file", true);
                        File downloadDir = new File(ListParser.getDownloadPath(context));
                        if (downloadDir.exists()) {
                            DownloadImporter.importFiles(downloadDir.listFiles());
                        }
                        File oldDownloadDir = new File(Environment.getExternalStorageDirectory(), "a5_browser_download");
                        if (oldDownloadDir.exists()) {
                            DownloadImporter.importFiles(oldDownloadDir.listFiles());
                        }
                    }
                });
            }
            // Runs on the executor, off the main thread. Both zoom scripts are built from one
            // asset text, each prefixed with its own removeViewPort call.
            TaskExecutor2.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ZoomScripts zoomScripts = ZoomScripts.get();
                    String js = ListParser.readAsset(appContext, "force_zoom.js");
                    zoomScripts.enableScript = "javascript:removeViewPort(true);" + js;
                    zoomScripts.disableScript = "javascript:removeViewPort(false);" + js;
                    BackgroundInitializer.initialize(appContext);
                    StartupPreloader.preload(appContext);
                    SearchEngineHelper.preload(appContext);
                }
            });
        } else if (hasFocus) {
            if (mainView != null) {
                mainView.onRefocus();
            }
        }
    }

    /**
     * SearchServiceConnector is initialised before every dispatch. Each listener action that
     * touches the controller posts with a delay on a Handler of the calling main thread and checks
     * controller again when it runs, since onDestroy may have nulled it meanwhile.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        SearchServiceConnector.init(this);
        SearchServiceConnector.dispatchIntent(intent, new NotifyOperationListener() {
            @Override
            public void onOpenSearch() {
                if (controller != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (controller != null) {
                                controller.showSearch("", false);
                                StatsLogger.logSourceEvent("notification_click", "notification");
                            }
                        }
                    }, 300);
                }
            }

            @Override
            public void onOpenSettings() {
                Intent settingsIntent = new Intent(SuperBrowserActivity.this,
                        SettingsActivity.class);
                settingsIntent.putExtra("open_setting_from_notification", true);
                startActivity(settingsIntent);
                StatsLogger.logSimpleEvent("notification_setting");
            }

            // A non-empty word is recorded and searched after 300 ms and logged at once, with
            // "default" as the tag when there is no hotword. An empty word opens the search box,
            // as onOpenSearch does.
            @Override
            public void onSearchWord(final String word) {
                if (controller != null) {
                    if (!TextUtils.isEmpty(word)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (controller != null) {
                                    HotwordRecorder.instance().record(word);
                                    controller.search(word);
                                }
                            }
                        }, 300);
                        String voiceTag = VoiceSearchHelper.getHotword(appContext);
                        if (TextUtils.isEmpty(voiceTag)) {
                            voiceTag = "default";
                        }
                        StatsLogger.logSearch(word, "notification_hotword", "notification",
                                voiceTag);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (controller != null) {
                                    controller.showSearch("", false);
                                    StatsLogger.logSourceEvent("notification_click", "notification");
                                }
                            }
                        }, 300);
                    }
                }
            }

            // The URL is recorded and logged right away, even with no controller. The delayed step
            // only clears skipEvent on the current tab and loads nothing.
            @Override
            public void onOpenUrl(final String url) {
                HotwordRecorder.instance().record(url);
                String voiceTag = VoiceSearchHelper.getHotword(appContext);
                if (TextUtils.isEmpty(voiceTag)) {
                    voiceTag = "default";
                }
                StatsLogger.logSearch(url, "notification_hotword", "notification", voiceTag);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (controller != null) {
                            TabController tabController = controller.tabController;
                            if (tabController != null) {
                                OnUrlClick tab = tabController.currentTab;
                                if (tab != null) {
                                    tab.skipEvent = false;
                                }
                            }
                        }
                    }
                }, 300);
            }
        });
        // Empty and javascript: URLs are not loaded. The notification is cancelled and the event
        // is logged whether or not a load is posted.
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action) && TextUtils.equals(action, "action_copy_open_url")) {
            final String url = intent.getStringExtra("extra_copy_url");
            if (controller != null && !TextUtils.isEmpty(url) && !isJavascriptUrl(url)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Copied text that is no address is searched with the chosen engine.
                        controller.loadUrl(SearchEngineHelper.getInstance(appContext).resolve(url), false, false, true);
                    }
                }, 100);
            }
            NotificationManager mNotificationManager =
                    (NotificationManager) ServiceLocator.get(appContext,
                            Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(1044481);
            StatsLogger.logSourceEvent("search_bar", "link_copy_notification");
        }
        // A tap on a download's notification (DownloadReceiver, DOWNLOAD_LIST) opens the download
        // list, whose result comes back under 4100 as from the menu.
        if (TextUtils.equals(action, "com.selvivo.browser.download.click.notification")) {
            startActivityForResult(new Intent(this, DownloadListActivity.class), 4100);
        }
        try {
            intent.getIntExtra("from", -1);
        } catch (Exception e) {
        }
    }

    /**
     * The string is trimmed, then compared case-insensitively over the 11 characters of
     * "javascript:". For example, "  JavaScript:x" gives true, while "javascript" gives false
     * because it is too short, and null gives false.
     */
    private static boolean isJavascriptUrl(String url) {
        return url != null && url.trim().regionMatches(true, 0, "javascript:", 0, 11);
    }

    /**
     * The open is recorded in the dispatcher before the controller opens it.
     */
    @Override
    public final void onOpenUrl(String url, boolean incognito) {
        if (controller != null) {
            MessageDispatcher.getInstance().recordOpen(url, incognito);
            controller.openUrl(url, incognito);
        }
    }

    /**
     * This single-argument form goes through controller.search rather than openUrl.
     */
    @Override
    public final void onOpenUrl(String url) {
        if (controller != null) {
            controller.search(url);
        }
    }

    /**
     * This and the next four callbacks do nothing in this activity.
     */
    @Override
    public final void onAgreeChanged(boolean agree) {
    }

    @Override
    public final void onRefreshState() {
    }

    @Override
    public final void onStateChanged(int state) {
    }

    @Override
    public final void onPageLoaded() {
    }

    @Override
    public final void onSync() {
    }

    /**
     * This and the other view callbacks below forward only while mainView exists.
     */
    @Override
    public final void onNightChanged(boolean nightmode) {
        if (mainView != null) {
            mainView.onNightChanged(nightmode);
        }
    }

    @Override
    public final void onMenuShown(boolean historyTabShown) {
        if (mainView != null) {
            mainView.onMenuShown(historyTabShown);
        }
    }

    /**
     * Each request from this callback carries type -1, fromIntent false and empty extras, so only
     * the query and its source vary.
     */
    @Override
    public final void onSearch(String query, String fromSource) {
        if (controller != null) {
            SearchRequest request = new SearchRequest((byte) 0);
            request.query = query;
            request.source = fromSource;
            request.type = -1;
            request.fromIntent = false;
            request.extra1 = "";
            request.extra2 = "";
            controller.openSearch(request);
        }
    }

    @Override
    public final void onAdShown(boolean hide) {
        if (mainView != null) {
            mainView.onAdShown(hide);
        }
    }

    @Override
    public final void onAdStateChanged(boolean completeFinish) {
        if (mainView != null) {
            mainView.onAdStateChanged(completeFinish);
        }
    }

    @Override
    public void onMenuRefresh() {
        if (mainView != null) {
            mainView.onMenuRefresh();
        }
    }

    @Override
    public void onMenuDismissed() {
        if (mainView != null) {
            mainView.onMenuDismissed();
        }
    }

    @Override
    public void onMenuHidden() {
        if (mainView != null) {
            mainView.onMenuHidden();
        }
    }

    /**
     * Unlike the other menu callbacks, this one goes to the controller rather than the view.
     */
    @Override
    public void onMenuAnimated() {
        if (controller != null) {
            controller.onMenuAnimated();
        }
    }

    /**
     * Permission results are passed only to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
