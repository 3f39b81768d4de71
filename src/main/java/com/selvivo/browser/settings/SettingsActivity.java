/*
 * Builds and runs the browser's settings screen. onCreate first checks consent and the launch
 * state; on any failure it sets guardRejected and returns before the layout is inflated, so
 * onResume and onDestroy skip their work. Otherwise it creates a DefaultBrowserGuide and picks its
 * guide type and result from the intent's from_source extra. It then inflates the rows, applies
 * night or normal theming, and gives each switch row a checked-change listener that stores the
 * value and usually logs the change. onClick handles row taps in one of two ways: it opens another
 * screen or page, or it flips a switch with setChecked so that the switch's listener does the
 * storing. onResume reruns the default-browser check, reports the result of a trip to the system
 * default-app screen, and refreshes summaries that child screens may have changed.
 */
package com.selvivo.browser.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fantasy.guide.activity.CountrySettingActivity;
import com.selvivo.browser.R;
import com.selvivo.browser.adblock.AdBlockSettingActivity;
import com.selvivo.browser.app.ThemeBaseActivity;
import com.selvivo.browser.authorization.GdprControlCenterActivity;
import com.selvivo.browser.download_v2.location.FileExplorerActivity;
import com.selvivo.browser.publiclibraryinit.locker.LockerSettingActivity;
import com.selvivo.browser.widgets.SuperBrowserPreference;
import com.selvivo.browser.widgets.TitleBar;
import com.selvivo.launcher.search.SearchEngineActivity;

import unnamed.AppUtils;
import unnamed.AnalyticsFactory;
import unnamed.AuthRequest;
import unnamed.AuthRequestRegistry;
import unnamed.BrowserSettings;
import unnamed.ConfigValueReader;
import unnamed.ConsentChecker;
import unnamed.ConsentListener;
import unnamed.CopyFloatManager;
import unnamed.DebugMenu;
import unnamed.DefaultBrowserGuide;
import unnamed.DeviceChecker;
import unnamed.DisplayUtils;
import unnamed.DownloadPaths;
import unnamed.FeedbackHelper;
import unnamed.GuideFlags;
import unnamed.ListParser;
import unnamed.LoginCallback;
import unnamed.PageOpener;
import unnamed.PrefUtils;
import unnamed.PushPrefs;
import unnamed.RemoteConfig;
import unnamed.SearchEngineHelper;
import unnamed.SearchNotificationManager;
import unnamed.StatsLogger;
import unnamed.TaskHandle;
import unnamed.TermsConfig;
import unnamed.ThemeConfig;
import unnamed.ThemeHelper;
import unnamed.UpdateChecker;
import unnamed.VoiceSearchSupport;

/**
 * Implements View.OnClickListener so that one onClick serves the back icon and every row that
 * registers this activity as its listener.
 */
public class SettingsActivity extends ThemeBaseActivity implements View.OnClickListener {

    private TaskHandle pendingTask;
    /**
     * Created in onCreate only after all three guards pass. onClick, the set-default listener,
     * onResume and onDestroy read its guideType, guideResult and state flags.
     */
    DefaultBrowserGuide defaultBrowserGuide;
    /**
     * Set when onCreate leaves early. The content view is then never set, so every view field and
     * the guide stay null, and onResume and onDestroy test this flag first.
     */
    private boolean guardRejected;

    private SuperBrowserPreference searchEngine;
    private SuperBrowserPreference searchVoice;
    private SuperBrowserPreference inputSuggestion;
    private SuperBrowserPreference clearData;
    private SuperBrowserPreference setDefault;
    private SuperBrowserPreference feedback;
    private SuperBrowserPreference checkUpdate;
    private SuperBrowserPreference termsPrivacy;
    private SuperBrowserPreference easySearch;
    private SuperBrowserPreference share;
    private SuperBrowserPreference fontSize;
    private SuperBrowserPreference confirmWhenExit;
    private SuperBrowserPreference clearCacheWhenExit;
    private SuperBrowserPreference notificationSearchBar;
    private SuperBrowserPreference nightModeBrightness;
    private SuperBrowserPreference adblockSettings;
    private SuperBrowserPreference downloadPath;
    private SuperBrowserPreference inputAssociation;
    private SuperBrowserPreference restoreLastWebpages;
    private SuperBrowserPreference downloadNotify;
    private SuperBrowserPreference forceZoom;
    private SuperBrowserPreference deskMode;
    private SuperBrowserPreference more;
    private SuperBrowserPreference gdprCenter;
    private SuperBrowserPreference changeCountry;
    private SuperBrowserPreference privacyPolicy;
    private SuperBrowserPreference userAgreement;
    private SuperBrowserPreference accountPrivacyPolicy;

    /**
     * Refers to this same activity and is assigned right after setContentView. The voice search
     * availability check uses it.
     */
    private Activity activity;

    private ScrollView scrollView;
    /**
     * Holds the open_setting_from_notification extra, which is read near the end of onCreate.
     */
    private boolean openedFromNotification = false;

    /**
     * Tap counter and start time for the about row's hidden debug menu. When seven taps take too
     * long, both are reset together.
     */
    private int aboutClickCount = 0;
    private long firstAboutClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each guard still calls super.onCreate before returning, because Android rejects an
        // activity whose onCreate skips it. The first two failures leave the activity open with no
        // content view; only the launch-state failure also finishes it.
        final boolean consentRequired = ConsentChecker.isConsentRequired(getApplicationContext());
        boolean allowed = ConsentChecker.isCollectionAllowed(consentRequired, getClass().getName());
        if (!allowed) {
            guardRejected = true;
            super.onCreate(savedInstanceState);
            return;
        }
        allowed = ConsentChecker.isSharingAllowed(consentRequired, getClass().getName());
        if (!allowed) {
            guardRejected = true;
            super.onCreate(savedInstanceState);
            return;
        }
        // Any launch state other than zero ends the screen at once. It calls super.finish
        // directly, bypassing this class's finish override.
        int mState = AppUtils.getLaunchState(this);
        if (mState != 0) {
            guardRejected = true;
            super.onCreate(savedInstanceState);
            super.finish();
            return;
        }

        super.onCreate(savedInstanceState);
        defaultBrowserGuide = new DefaultBrowserGuide(this);

        // Local final copy so that the anonymous listeners below can capture the guide.
        final DefaultBrowserGuide guide = defaultBrowserGuide;

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Each recognised from_source value sets a guide type and result pair, and shows the guide
        // only when the browser is not already the default. For example, credit_center gives type
        // 4 and result 5 and sets the credit-center flag that onResume reads. An unrecognised
        // value leaves the pair as the constructor set it.
        if (extras != null) {
            String extra = extras.getString("from_source");
            if (TextUtils.equals(extra,
                    "home_page_set_default_guide") && !guide.isDefaultBrowser()) {
                guide.guideType = 2;
                guide.guideResult = 2;
                GuideFlags.fromCreditCenter = false;
                guide.showGuide();
            }
            if (TextUtils.equals(extra,
                    "option_menu_guide_set_default_guide") && !guide.isDefaultBrowser()) {
                guide.guideType = 3;
                guide.guideResult = 3;
                GuideFlags.fromCreditCenter = false;
                guide.showGuide();
            }
            if (TextUtils.equals(extra,
                    "credit_center") && !guide.isDefaultBrowser()) {
                guide.guideType = 4;
                guide.guideResult = 5;
                GuideFlags.fromCreditCenter = true;
                guide.showGuide();
            }
        } else {
            // Without extras, the open is logged with browser_setting as both name and source, and
            // the guide pair becomes 1 and 1. onClick sets the same pair for the set-default row.
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "browser_setting");
            bundle.putString("from_source_s", "browser_setting");
            AnalyticsFactory.getLogger("default").sendEvent(67240565, bundle);

            guide.guideResult = 1;
            guide.guideType = 1;
        }

        // Logged on every creation that passes the guards while another app is the default
        // browser, whatever the source.
        if (!guide.isDefaultBrowser()) {
            Bundle bundle = new Bundle();
            bundle.putString("name_s", "default_show");
            AnalyticsFactory.getLogger("default").sendEvent(67240565, bundle);
        }

        // All view lookups happen after this call, which is why the guarded early-return paths
        // leave every view field unset.
        setContentView(R.layout.activity_settings);
        activity = this;
        // The back icon sits inside the title bar, so it is looked up from there and routed to
        // onClick's back_icon case.
        TitleBar titleBar = (TitleBar) findViewById(R.id.titelbar);
        titleBar.findViewById(R.id.back_icon).setOnClickListener(this);
        // if night mode opened
        if (ThemeConfig.getInstance().nightModeEnabled) {
            // Night mode paints the container and the four section titles with a fixed dark color.
            // In normal mode, ThemeHelper supplies the background and the dimmed title text
            // instead.
            findViewById(R.id.container).setBackgroundColor(0xFF12171A);
            TextView privacyTitle = (TextView) findViewById(R.id.privacy_title);
            TextView basicTile = (TextView) findViewById(R.id.basic_title);
            TextView advancedTitle = (TextView) findViewById(R.id.advanced_title);
            TextView aboutTitle = (TextView) findViewById(R.id.settings_about);
            applyTitleStyle(privacyTitle);
            applyTitleStyle(basicTile);
            applyTitleStyle(advancedTitle);
            applyTitleStyle(aboutTitle);
        }else {
            ThemeHelper.getInstance(appContext).applyThemeBackground(findViewById(R.id.container), this);
            TextView privacyTitle = (TextView) findViewById(R.id.privacy_title);
            TextView basicTile = (TextView) findViewById(R.id.basic_title);
            TextView advancedTitle = (TextView) findViewById(R.id.advanced_title);
            TextView aboutTitle = (TextView) findViewById(R.id.settings_about);
            ThemeHelper.getInstance(appContext).applyDimTextTheme(privacyTitle);
            ThemeHelper.getInstance(appContext).applyDimTextTheme(basicTile);
            ThemeHelper.getInstance(appContext).applyDimTextTheme(advancedTitle);
            ThemeHelper.getInstance(appContext).applyDimTextTheme(aboutTitle);
        }
        privacyPolicy = ((SuperBrowserPreference) findViewById(R.id.privacy_policy));
        privacyPolicy.setOnClickListener(this);
        userAgreement = ((SuperBrowserPreference) findViewById(R.id.user_agreement));
        userAgreement.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.settings_scroll_view);
        changeCountry = (SuperBrowserPreference) findViewById(R.id.change_country);
        changeCountry.setOnClickListener(this);
        //搜索引擎
        searchEngine = (SuperBrowserPreference) findViewById(R.id.settings_search_engine);
        searchEngine.setOnClickListener(this);
        //语音搜索
        searchVoice = (SuperBrowserPreference) findViewById(R.id.settings_search_voice);
        // If voice search is unsupported or the screen does not resolve, the row keeps its layout
        // visibility and gets no click listener. So onClick's voice case can only be reached after
        // both checks pass.
        if (VoiceSearchSupport.isVoiceSearchAvailable(activity)) {
            // only offer the entry when the voice search settings screen can be resolved
            Intent voiceSettings = new Intent();
            voiceSettings.setComponent(new ComponentName("com.google.android.googlequicksearchbox",
                    "com.google.android.voicesearch.VoiceSearchPreferences"));
            if (appContext.getPackageManager().resolveActivity(voiceSettings, 0) != null) {
                searchVoice.setVisibility(View.VISIBLE);
                searchVoice.setOnClickListener(this);
            }
        }

        //搜索建议
        inputSuggestion = (SuperBrowserPreference) findViewById(R.id.settings_input_suggestion);
        inputSuggestion.setOnClickListener(this);
        // The initial check state is set before the listener is attached, so loading it neither
        // writes preferences nor logs a change. The other switch rows follow the same order.
        inputSuggestion.setChecked(ThemeConfig.getInstance().inputSuggestionEnabled);
        inputSuggestion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updates the in-memory flag and the stored preference together. The row tap in
                // onClick reads the in-memory flag to choose the new value, so both must change at
                // once. logStateChange receives the old value first, derived as the inverse of the
                // new one.
                ThemeConfig config = ThemeConfig.getInstance();
                config.inputSuggestionEnabled = isChecked;
                PrefUtils.putBoolean(config.context, "sp_key_support_input_suggestion", isChecked);
                StatsLogger.logStateChange("search_suggestion",
                        !isChecked, isChecked);
            }
        });


        clearData = (SuperBrowserPreference) findViewById(R.id.settings_clear_data);
        clearData.setOnClickListener(this);
        setDefault = (SuperBrowserPreference) findViewById(R.id.settings_set_default);
        setDefault.setOnClickListener(this);
        // Only switching on does anything here; switching off is ignored. onResume resets the
        // switch to off whenever another app is still the default, so the user can switch it on
        // again.
        setDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GuideFlags.fromCreditCenter = false;
                if(isChecked){
                    try {
                        // On devices that DeviceChecker flags, the system default-app list is
                        // opened directly through the guide's host. Elsewhere, or if starting that
                        // screen throws, the guide is shown instead. The switch event is logged
                        // either way.
                        if (DeviceChecker.isColorOsDevice()){
                            Intent intent = new Intent();
                            intent.setComponent(ComponentName.unflattenFromString("com.coloros.safecenter/.defaultapp.activity.DefaultAppListActivity"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            guide.host.startActivity(intent);
                        }else {
                            guide.showGuide();
                        }
                    }catch (Exception e){
                        guide.showGuide();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("name_s", "default_switch");
                    bundle.putString("from_source_s", "browser_setting");
                    AnalyticsFactory.getLogger("default").sendEvent(67262581, bundle);
                }
            }
        });
        feedback = (SuperBrowserPreference) findViewById(R.id.settings_feedback);
        feedback.setOnClickListener(this);
        checkUpdate = (SuperBrowserPreference) findViewById(R.id.settings_check_update);
        checkUpdate.setOnClickListener(this);
        termsPrivacy = (SuperBrowserPreference) findViewById(R.id.settings_privacy_policy);
        termsPrivacy.setOnClickListener(this);


        // Joins two string resources with a dot. For example, version 3.1 and build 207 give
        // 3.1.207, which becomes part of the update row's summary.
        String versionString = new StringBuilder(
                getString(R.string.app_version)).append(".")
                .append(getString(R.string.app_build)).toString();
        checkUpdate.setSummary(appContext.getString(R.string.setting_current_version, versionString));

        easySearch = (SuperBrowserPreference) findViewById(R.id.settings_easy_search_settings);
        easySearch.setOnClickListener(this);
        easySearch.setChecked(BrowserSettings.isEasySearchEnabled(appContext));
        easySearch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the new easy search state, logs the change as quick_search, and marks the
                // copy-float choice as made by the user on every toggle.
                BrowserSettings.setEasySearchEnabled(appContext, isChecked);
                StatsLogger.logStateChange("quick_search", !isChecked, isChecked);
                CopyFloatManager.getInstance(appContext).setUserSet();

                StatsLogger.logSourceEvent("copy", "settings");
            }
        });

        share = (SuperBrowserPreference) findViewById(R.id.settings_share);
        share.setOnClickListener(this);
        fontSize = (SuperBrowserPreference) findViewById(R.id.settings_font_size);
        fontSize.setOnClickListener(this);

        // setConfirmOnExit stores this flag. The statistic for this row is logged in onClick, not
        // in the listener.
        confirmWhenExit = (SuperBrowserPreference) findViewById(R.id.settings_confirm_when_exit);
        confirmWhenExit.setOnClickListener(this);
        confirmWhenExit.setChecked(ThemeConfig.getInstance().confirmOnExit);
        confirmWhenExit.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ThemeConfig.getInstance().setConfirmOnExit(isChecked);
                    }
                });
        clearCacheWhenExit = (SuperBrowserPreference) findViewById(R.id.settings_clear_cache_when_exit);
        clearCacheWhenExit.setOnClickListener(this);
        clearCacheWhenExit.setChecked(ThemeConfig.getInstance().clearCacheOnExit);
        clearCacheWhenExit.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ThemeConfig.getInstance().setClearCacheOnExit(isChecked);
                    }
                });

        notificationSearchBar = (SuperBrowserPreference) findViewById(
                R.id.settings_notification_search_bar);
        // On API levels 24 and 25 the row is hidden but still wired, so its listener and its
        // onClick case remain in place.
        if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
            notificationSearchBar.setVisibility(View.GONE);
        }
        notificationSearchBar.setOnClickListener(this);
        notificationSearchBar.setChecked(SearchNotificationManager
                .getInstance(appContext).isNotificationShown());
        notificationSearchBar.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Writes true under the user-closed key on every change, whether switched
                        // on or off, before storing the new shown state. If
                        // checkAndUpdateNotification returns true, the notification is posted with
                        // true and a broadcast asks for its text to be updated; otherwise it is
                        // posted with false.
                        PushPrefs.putBoolean(SearchNotificationManager
                                .getInstance(appContext).context, "search_notify", "sp_search_notification_user_closed", true);
                        SearchNotificationManager.getInstance(appContext)
                                .setNotificationShown(isChecked);
                        if (SearchNotificationManager.getInstance(appContext)
                                .checkAndUpdateNotification()) {
                            SearchNotificationManager.getInstance(appContext)
                                    .postSearchNotification(true);
                            sendBroadcast(new Intent("action_update_notify_text"));
                        } else {
                            SearchNotificationManager.getInstance(appContext)
                                    .postSearchNotification(false);
                        }
                        StatsLogger.logStateChange("notification_bar",
                                !isChecked, isChecked);
                    }
                });
        nightModeBrightness = (SuperBrowserPreference) findViewById(R.id.setting_night_mode_brightness);
        nightModeBrightness.setOnClickListener(this);
        adblockSettings = (SuperBrowserPreference) findViewById(R.id.settings_adblock_settings);
        adblockSettings.setOnClickListener(this);
        // Remote config decides the row's visibility when the screen is created. onResume still
        // fills in its summary even when the row is hidden.
        if (RemoteConfig.getInstance(appContext).isAdBlockEnabled()) {
            adblockSettings.setVisibility(View.VISIBLE);
        } else {
            adblockSettings.setVisibility(View.GONE);
        }
        downloadPath = (SuperBrowserPreference) findViewById(R.id.setting_download_path);
        downloadPath.setOnClickListener(this);
        inputAssociation = (SuperBrowserPreference) findViewById(R.id.settings_input_association);
        inputAssociation.setOnClickListener(this);
        inputAssociation.setChecked(ThemeConfig.getInstance().inputAssociationEnabled);
        inputAssociation.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ThemeConfig config = ThemeConfig.getInstance();
                        config.inputAssociationEnabled = isChecked;
                        PrefUtils.putBoolean(config.context, "sp_key_show_input_association", isChecked);
                        StatsLogger.logStateChange("input_association",
                                !isChecked, isChecked);
                    }
                });
        restoreLastWebpages = (SuperBrowserPreference) findViewById(R.id.settings_restore_last_webpages);
        restoreLastWebpages.setOnClickListener(this);
        // The restore state is read through isRestoreTabsEnabled. The row tap in onClick needs
        // restore-tab authorization before it flips the switch.
        restoreLastWebpages.setChecked(ThemeConfig.getInstance().isRestoreTabsEnabled());
        restoreLastWebpages.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ThemeConfig.getInstance().setRestoreTabs(isChecked);
                StatsLogger.logStateChange("restore_page", !isChecked, isChecked);
            }
        });
        findViewById(R.id.settings_faq).setOnClickListener(this);
        findViewById(R.id.settings_about).setOnClickListener(this);
        downloadNotify = (SuperBrowserPreference) findViewById(R.id.settings_download_notify);
        downloadNotify.setOnClickListener(this);
        // Counts as on when the key was never written; see isDownloadNotificationEnabled.
        downloadNotify.setChecked(isDownloadNotificationEnabled());
        downloadNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes to the same store and key that isDownloadNotificationEnabled reads, so
                // the row tap's next flip is based on the value stored here.
                PushPrefs.putBoolean(appContext,
                        "service_process_sp", "sp_key_is_show_download_notification", isChecked);
                StatsLogger.logStateChange("download_notification", !isChecked, isChecked);
            }
        });
        forceZoom = (SuperBrowserPreference) findViewById(R.id.setting_force_zoom);
        forceZoom.setOnClickListener(this);
        forceZoom.setChecked(ThemeConfig.getInstance().forceZoomEnabled);
        forceZoom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ThemeConfig config = ThemeConfig.getInstance();
                config.forceZoomEnabled = isChecked;
                PrefUtils.putBoolean(config.context, "sp_key_force_zoom", isChecked);
                StatsLogger.logStateChange("force_zoom", !isChecked, isChecked);
            }
        });
        deskMode = (SuperBrowserPreference) findViewById(R.id.setting_desk_mode);
        deskMode.setOnClickListener(this);
        deskMode.setChecked(ThemeConfig.getInstance().deskModeEnabled);
        deskMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ThemeConfig.getInstance().setDeskModeEnabled(appContext, isChecked);
            }
        });
        more = (SuperBrowserPreference) findViewById(R.id.settings_more);
        more.setOnClickListener(this);
        gdprCenter = (SuperBrowserPreference) findViewById(R.id.gdpr_center);
        gdprCenter.setOnClickListener(this);
        accountPrivacyPolicy = (SuperBrowserPreference) findViewById(R.id.account_privacy_policy);
        accountPrivacyPolicy.setOnClickListener(this);
        // The GDPR control center row is shown only in the domestic region. The account privacy
        // row is wired in every region.
        if(AppUtils.isDomesticRegion(appContext)){
            gdprCenter.setVisibility(View.VISIBLE);
        }else {
            gdprCenter.setVisibility(View.GONE);
        }
        // Either extra triggers the same delayed scroll. If both are set, two scrolls to the same
        // row are posted.
        openedFromNotification = getIntent().getBooleanExtra("open_setting_from_notification", false);
        if (openedFromNotification) {
            scrollToNotificationBar();
        }
        if (getIntent().getBooleanExtra("open_setting_from_credit_task", false)) {
            scrollToNotificationBar();
        }

        ThemeHelper.getInstance(appContext).applyStatusBarTheme(this);
    }

    /**
     * Scrolls so that the notification search bar row sits near the top of the screen. The 500 ms
     * delay gives the layout time to settle before the row's screen position is read. The target
     * subtracts 57dp and the status bar height from the row's screen y. For example, y 1500 px at
     * density 3 with a 75 px status bar gives 1500 - 171 - 75 = 1254. A result of zero or less
     * leaves the scroll untouched.
     */
    private void scrollToNotificationBar() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (notificationSearchBar != null && scrollView != null) {
                    int[] position = new int[2];
                    notificationSearchBar.getLocationOnScreen(position);
                    int y = position[1] - DisplayUtils.dpToPx(SettingsActivity.this, 57.0F)
                            - DisplayUtils.getStatusBarHeight(SettingsActivity.this);
                    if (y > 0) {
                        scrollView.smoothScrollTo(0, y);
                    }
                }
            }
        }, 500);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When onCreate exited early, the guide and the views were never created, so none of the
        // code below may run.
        if (guardRejected) {
            return;
        }
        //先自检
        final DefaultBrowserGuide guide = defaultBrowserGuide;
        // The state is refreshed when the config asks for a check on resume and none is pending,
        // or when a check is pending. The resume request is then cleared so that it applies only
        // once.
        if(ThemeConfig.getInstance().showGuideOnResume && !guide.pendingCheck){
            guide.refreshState();
        }
        if (guide.pendingCheck){
            guide.refreshState();
        }

        ThemeConfig.getInstance().setGuideOnResume(false);

        // The flag is cleared first so that the toast and events fire once per return. On success,
        // default_success is logged; only for a credit-center trip is a set_default event with
        // result code 1 also logged and the flag cleared. On failure, default_fail and a
        // set_default event with result code 0 are logged.
        if (guide.returnedFromSettings){
            guide.returnedFromSettings = false;
            if(guide.isDefaultBrowser()){
                DisplayUtils.showToast(guide.host, guide.host.getString(R.string.set_defalut_success_toast), Toast.LENGTH_SHORT);
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "default_success");
                AnalyticsFactory.getLogger("default").sendEvent(67240565, bundle);

                if (GuideFlags.fromCreditCenter) {
                    GuideFlags.fromCreditCenter = false;
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("name_s", "set_default");
                    bundle2.putString("from_source_s", "bonus_point");
                    bundle2.putString("result_code_s", "1");
                    AnalyticsFactory.getLogger("default").sendEvent(67262581, bundle2);
                }
            }else {
                DisplayUtils.showToast(guide.host,
                        guide.host.getString(R.string.set_default_fail_toast));
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "default_fail");
                AnalyticsFactory.getLogger("default").sendEvent(67240565, bundle);

                Bundle bundle2 = new Bundle();
                bundle2.putString("name_s", "set_default");
                bundle2.putString("from_source_s", "bonus_point");
                bundle2.putString("result_code_s", "0");
                AnalyticsFactory.getLogger("default").sendEvent(67262581, bundle2);
            }
        }
        // The summaries below are refreshed on every resume, because the screens opened from
        // onClick can change the engine, the font size and the download path.
        String engineName = SearchEngineHelper
                .getInstance(appContext).getEngineName(appContext);
        searchEngine.setSummary(engineName);
        // Shows the update row's hot point while the service_process_sp store says a new version
        // exists.
        if (PushPrefs.getBoolean(appContext,
                "service_process_sp", "sp_key_has_new_version", false)) {
            checkUpdate.setHotPointVisible(true);
        } else {
            checkUpdate.setHotPointVisible(false);
        }
        // Stored as a whole percentage with a default of 100, so an unset value shows as 100%.
        String fontSizeStr = String.valueOf(PrefUtils.getInt(appContext, "sp_key_new_font_size_setting", 100)) + "%";
        fontSize.setSummary(fontSizeStr);

        // Compares the reported default browser package with this app's package. When they match,
        // the row disappears; otherwise it is shown unchecked, so switching it on fires its
        // listener again.
        if (TextUtils.equals(BrowserSettings.getDefaultBrowserPackage(appContext), appContext.getPackageName())) {
            setDefault.setVisibility(View.GONE);
        } else {
            setDefault.setVisibility(View.VISIBLE);
            setDefault.setChecked(false);
        }

        String saveDirectory = ListParser.getSavedPath(appContext);
        String downloadPathSumary;
        // ListParser.getSavedPath must not return null, because equals is called on its result.
        // The default directory is shown as a localized label; any other directory uses
        // DownloadPaths' display form.
        if (saveDirectory.equals(ListParser.getDefaultPath())) {
            downloadPathSumary = appContext.getResources().getString(R.string.apus_browser_default_downloads);
        } else {
            downloadPathSumary = DownloadPaths.getDisplayPath(appContext);
        }
        downloadPath.setSummary(downloadPathSumary);
        // The blocked-ad count from ThemeConfig is formatted into the summary string resource on
        // each resume.
        adblockSettings.setSummary(String.format(appContext.getString(R.string.setting_blocked_summery), ThemeConfig.getInstance().blockedAdCount));
        if (ThemeConfig.getInstance().adBlockHotPointHidden) {
            adblockSettings.setHotPointVibility(View.GONE);
        } else {
            adblockSettings.setHotPointVibility(View.VISIBLE);
        }
    }

    /**
     * Night-mode title style: the same dark background as the container, with a gray text color
     * whose alpha byte is 0x80, that is, half transparent.
     */
    private static void applyTitleStyle(final TextView textView) {
        textView.setBackgroundColor(0xFF12171A);
        textView.setTextColor(0x80919EA9);
    }


    @Override
    public void onClick(View v) {
        // A null view is ignored. Otherwise the view id selects the action, and unknown ids fall
        // through to the empty default.
        if (v == null) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.back_icon:
                finish();
                break;
            // Resets the guide to the pair 1 and 1, then checks the switch. This runs its
            // listener, which opens the default-app list or the guide.
            case R.id.settings_set_default:
                if(defaultBrowserGuide != null){
                    defaultBrowserGuide.guideType = 1;
                    defaultBrowserGuide.guideResult = 1;
                }
                if(setDefault != null){
                    setDefault.setChecked(true);
                }
                break;
            case R.id.settings_search_engine:
                Intent intentSearchEngine = new Intent(this, SearchEngineActivity.class);
                startActivity(intentSearchEngine);
                break;
            case R.id.settings_font_size:
                Intent intentFontSize = new Intent(this, FontSizeSettingActivity.class);
                startActivity(intentFontSize);
                break;
            case R.id.setting_night_mode_brightness:
                Intent intent = new Intent(this, AdjustNightModeBrightnessActivity.class);
                startActivity(intent);
                break;
            // Switch rows like this one only flip the stored flag through setChecked. Storing the
            // value is left to the listener set in onCreate.
            case R.id.setting_force_zoom:
                forceZoom.setChecked(!ThemeConfig.getInstance().forceZoomEnabled);
                break;
            case R.id.setting_desk_mode:
                deskMode.setChecked(!ThemeConfig.getInstance().deskModeEnabled);
                break;
            case R.id.settings_adblock_settings: {
                Intent adBlockSettingIntent = new Intent(this, AdBlockSettingActivity.class);
                startActivity(adBlockSettingIntent);

                Bundle bundle = new Bundle();
                bundle.putString("name_s", "ad_block");
                bundle.putString("from_source_s", "settings");
                StatsLogger.sendEvent(67262581, bundle);
                break;
            }
            case R.id.settings_clear_data:
                startActivity(new Intent(this, BrowserDataClearActivity.class));
                break;
            case R.id.settings_clear_cache_when_exit:
                // The value is read before the flip, so the logged old and new states are
                // clearCache and its inverse. This row's listener does not log, so the statistic
                // comes only from a row tap.
                boolean clearCache = ThemeConfig.getInstance().clearCacheOnExit;
                clearCacheWhenExit.setChecked(!clearCache);
                StatsLogger.logStateChange("clear_history",
                        clearCache, !clearCache);
                break;
            case R.id.settings_confirm_when_exit:
                boolean confirmWhenClose = ThemeConfig.getInstance().confirmOnExit;
                confirmWhenExit.setChecked(!confirmWhenClose);
                StatsLogger.logStateChange("confirm_on_exit",
                        confirmWhenClose, !confirmWhenClose);
                break;
            //语音搜索
            case R.id.settings_search_voice:
                // Starting the external screen can still throw here, for example if its package is
                // gone. The exception is swallowed, so the tap then does nothing.
                try {
                    Intent voiceSettings = new Intent();
                    voiceSettings.setComponent(new ComponentName(
                            "com.google.android.googlequicksearchbox",
                            "com.google.android.voicesearch.VoiceSearchPreferences"));
                    startActivity(voiceSettings);
                } catch (Exception e) {
                    // do nothing
                }
                break;
            case R.id.settings_easy_search_settings:
                // Without clipboard authorization, a request dialog is shown first. onAuthChanged
                // flips the switch whatever isAuthorized holds, while onCancel leaves it
                // unchanged.
                AuthRequest clipboardAuth = AuthRequestRegistry.getInstance().clipboardAuth;
                boolean isAuthorization = clipboardAuth.isAuthorized();

                if (isAuthorization) {
                    easySearch.setChecked(!BrowserSettings.isEasySearchEnabled(appContext));
                } else {
                    clipboardAuth.showRequestDialog(this,
                            new LoginCallback() {

                                @Override
                                public void onCancel() {
                                }
                                @Override
                                public void onAuthChanged(final int requestCode,
                                                          final boolean isAuthorized,
                                                          final ConsentListener listener) {
                                    easySearch.setChecked(!BrowserSettings.isEasySearchEnabled(appContext));
                                }
                            });
                }
                break;
            case R.id.settings_input_suggestion:
                inputSuggestion.setChecked(!ThemeConfig.getInstance().inputSuggestionEnabled);
                break;
            case R.id.settings_notification_search_bar:
                notificationSearchBar.setChecked(!SearchNotificationManager.getInstance(appContext).isNotificationShown());
                break;

            case R.id.settings_input_association:
                inputAssociation.setChecked(!ThemeConfig.getInstance().inputAssociationEnabled);
                break;
            case R.id.settings_restore_last_webpages:
                // Same authorization flow as the easy search row, but using the restore-tab
                // request.
                AuthRequest restoreTabAuth = AuthRequestRegistry.getInstance().restoreTabAuth;
                boolean isAuthorized = restoreTabAuth.isAuthorized();

                if (isAuthorized) {
                    restoreLastWebpages.setChecked(!ThemeConfig.getInstance().isRestoreTabsEnabled());
                } else {
                    restoreTabAuth.showRequestDialog(this,
                            new LoginCallback() {

                                @Override
                                public void onCancel() {}

                                @Override
                                public void onAuthChanged(int i, boolean b, ConsentListener consentListener) {
                                    restoreLastWebpages.setChecked(!ThemeConfig.getInstance().isRestoreTabsEnabled());
                                }
                            });
                }
                break;
            case R.id.settings_download_notify:
                // Reads the stored value, not the switch, so the new value is always the inverse
                // of what was last stored.
                downloadNotify.setChecked(!isDownloadNotificationEnabled());
                break;
            case R.id.settings_share:
                BrowserSettings.shareApp(this);

                Bundle bundle2 = new Bundle();
                bundle2.putString("name_s", "tell_friends");
                bundle2.putString("from_source_s", "settings");
                StatsLogger.sendEvent(67262581, bundle2);
                break;
            case R.id.settings_feedback:
                FeedbackHelper.openFeedback(appContext);
                Bundle bundle3 = new Bundle();
                bundle3.putString("name_s", "feedback");
                bundle3.putString("from_source_s", "settings");
                StatsLogger.sendEvent(67262581, bundle3);
                break;
            case R.id.settings_faq:

                // The FAQ address comes from remote config under the host_faq key.
                PageOpener.openUrl(this,
                        RemoteConfig.getInstance(appContext).get("host_faq"));

                StatsLogger.logSimpleEvent("faq");

                break;
            case R.id.setting_download_path:
                startActivity(new Intent(this, FileExplorerActivity.class));
                break;
            case R.id.change_country:
                // Started from the application context, which Android allows only with
                // FLAG_ACTIVITY_NEW_TASK set.
                Intent intent2 = new Intent(appContext,CountrySettingActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent2);
                break;
            case R.id.settings_more:
                startActivity(new Intent(this, LockerSettingActivity.class));
                break;
            case R.id.gdpr_center:
                startActivity(new Intent(this, GdprControlCenterActivity.class));
                break;
            case R.id.settings_about:
                // seven taps within 30 seconds enable the debug menu
                if (aboutClickCount == 0) {
                    // The clock starts on the first tap of each series.
                    firstAboutClickTime = System.currentTimeMillis();
                }
                aboutClickCount++;
                // Time is checked only on the seventh tap. For example, seven taps spread over 31
                // s give 31000 > 30000 ms, so both values reset and the next tap starts a new
                // series. After a success the counter is not reset, so later taps count on past
                // seven.
                if (aboutClickCount == 7) {
                    long time = System.currentTimeMillis() - firstAboutClickTime;
                    if (time <= 3 * 10 * 1000) {
                        DebugMenu.enable();
                        DebugMenu.show();
                    } else {
                        aboutClickCount = 0;
                        firstAboutClickTime = 0;
                    }
                }
                break;
            case R.id.user_agreement:
                // Each region reads a configured address under its own key. Both fall back to the
                // same built-in page.
                if(AppUtils.isDomesticRegion(appContext)){
                    PageOpener.openUrl(this, ConfigValueReader.read("6aTWVG7",
                            "http://privacy.cdn.example/policy/browser_app/ALL/en/557/user_privacy.html"));
                }else {
                    PageOpener.openUrl(this, ConfigValueReader.read("jHgvIyC",
                            "http://privacy.cdn.example/policy/browser_app/ALL/en/557/user_privacy.html"));
                }
                break;
            case R.id.privacy_policy:
                // Same region split and fallback pattern as the user agreement row, with its own
                // pair of keys.
                if(AppUtils.isDomesticRegion(appContext)){
                    PageOpener.openUrl(this, ConfigValueReader.read("KPcQ5Wu",
                            "http://privacy.cdn.example/policy/browser_app/ALL/en/525/privacy.html"));
                } else {
                    PageOpener.openUrl(this, ConfigValueReader.read("jHURjkf",
                            "http://privacy.cdn.example/policy/browser_app/ALL/en/525/privacy.html"));
                }
                break;
            case R.id.account_privacy_policy:
                PageOpener.openUrl(this, ConfigValueReader.read("WGQ2YjH",
                        "http://privacy.cdn.example/policy/browser_app/ALL/en/524/account_privacy.html"));
                break;
            case R.id.settings_check_update: {
                // Starts the update check from the application context and then logs the tap with
                // settings as the source.
                UpdateChecker.checkForUpdate(appContext);

                Bundle bundle = new Bundle();
                bundle.putString("name_s", "update");
                bundle.putString("from_source_s", "settings");
                StatsLogger.sendEvent(67262581, bundle);
                break;
            }

            case R.id.settings_privacy_policy:
                // The terms address comes from TermsConfig rather than ConfigValueReader.
                PageOpener.openUrl(this, TermsConfig.getInstance(appContext).getTermsUrl());

                StatsLogger.logSimpleEvent("terms&privacy");

                break;
            default:
                break;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        DisplayUtils.cancelTask(pendingTask);
    }

    @Override
    protected void onDestroy() {

        // When onCreate exited early, no guide exists, so only the framework teardown runs.
        if (guardRejected) {
            super.onDestroy();
            return;
        }

        super.onDestroy();
        DisplayUtils.cancelTask(pendingTask);
        if (defaultBrowserGuide != null) {
            DefaultBrowserGuide guide = defaultBrowserGuide;
            // A null token removes every message and callback queued on the guide's handler.
            // Clearing the listener as well means queued work cannot reach this destroyed
            // activity.
            if (guide.handler != null) {
                guide.handler.removeCallbacksAndMessages(null);
            }
            guide.listener = null;
        }
    }

    /**
     * Defaults to true, so download notifications count as on until the user turns them off. The
     * toggle listener writes to the same store and key.
     */
    private boolean isDownloadNotificationEnabled() {
        return PushPrefs.getBoolean(appContext,
                "service_process_sp", "sp_key_is_show_download_notification", true);
    }

    /**
     * Only delegates to Activity.finish. The back icon reaches it through onClick, while the
     * launch-state guard calls super.finish directly.
     */
    @Override
    public void finish() {
        super.finish();
    }
}
