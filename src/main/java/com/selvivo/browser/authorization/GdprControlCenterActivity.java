/*
 * Shows a settings screen of per-feature data authorizations once the consent gates in onCreate
 * pass. Clicking a switch either opens the shared AuthRequest dialog for that feature, with this
 * activity as callback, or builds a request or remove dialog whose small listener class writes the
 * new state and updates the switch through package-visible fields. onAuthChanged receives an
 * AuthRequest dialog result as a single-bit feature id and grants or revokes that feature.
 * onSaveInstanceState writes each state under a key that onResume reads back once, and skipSetup
 * keeps both away from views that were never built.
 */
package com.selvivo.browser.authorization;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.selvivo.browser.R;
import com.selvivo.browser.app.ThemeBaseActivity;
import com.selvivo.browser.widgets.SuperBrowserPreference;
import com.selvivo.browser.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.AuthRequest;
import unnamed.AuthRequestRegistry;
import unnamed.Analytics;
import unnamed.AppContext2;
import unnamed.BrowserSettings;
import unnamed.CallShowManager;
import unnamed.ConsentChecker;
import unnamed.ConsentListener;
import unnamed.CrashUploadStatus;
import unnamed.DisplayUtils;
import unnamed.FeedbackDialog;
import unnamed.LoginCallback;
import unnamed.NotifyCleanHelper;
import unnamed.PersonalDataPrefs;
import unnamed.RemoveAuthDialog;
import unnamed.RequestAuthDialog;
import unnamed.ThemeConfig;
import unnamed.ThemeHelper;

public class GdprControlCenterActivity extends ThemeBaseActivity implements View.OnClickListener,
        LoginCallback {

    private SuperBrowserPreference saveOfflineDataPref;
    private SuperBrowserPreference privacyProtectPref;
    private SuperBrowserPreference adBlockPref;
    private SuperBrowserPreference restoreTabPref;
    private SuperBrowserPreference webTranslationPref;
    private SuperBrowserPreference clipboardPref;
    private SuperBrowserPreference bookmarkPref;
    private SuperBrowserPreference weatherPref;
    private SuperBrowserPreference notifyCleanDataPref;
    private SuperBrowserPreference hotwordRankPref;

    private PreferenceAuthCallShow callShowPref;
    private PreferenceAuthLocker lockerPref;

    private AuthRequest offlinePageAuth;
    private AuthRequest privacyProtectAuth;
    private AuthRequest restoreTabAuth;
    private AuthRequest adBlockAuth;
    private AuthRequest webTranslationAuth;
    private AuthRequest clipboardAuth;
    private AuthRequest bookmarkAuth;
    private AuthRequest callShowAuth;
    private AuthRequest weatherAuth;
    private AuthRequest lockerAuth;
    private AuthRequest notifyCleanAuth;
    private AuthRequest hotwordRankAuth;
    /**
     * Set in onCreate whenever the layout is not inflated, leaving the fields below null; onResume
     * and onSaveInstanceState return early when it is true so they never touch them.
     */
    private boolean skipSetup;
    /**
     * Holds switch states saved before recreation; it starts empty, so a resume without a restore
     * falls back to the live authorization state for every key.
     */
    private Bundle savedState = new Bundle();
    /**
     * Set to this activity in onCreate and passed as the host of every AuthRequest dialog and of
     * PrivacyProtectActivity.start.
     */
    private Activity hostActivity;
    /**
     * Package-visible because the request and remove listener classes in this package check or
     * uncheck these switches when their dialogs are confirmed.
     */
    SuperBrowserPreference personalContentPref;
    SuperBrowserPreference personalAdPref;
    SuperBrowserPreference alexPref;
    SuperBrowserPreference crashUploadPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // One consent requirement feeds both gate checks; failing either returns right after
        // super.onCreate with no content view and skipSetup set, so the screen opens empty.
        boolean consentRequired = ConsentChecker.isConsentRequired(getApplicationContext());
        if (!ConsentChecker.isCollectionAllowed(consentRequired, getClass().getName())) {
            skipSetup = true;
            super.onCreate(savedInstanceState);
            return;
        }
        if (!ConsentChecker.isSharingAllowed(consentRequired, getClass().getName())) {
            skipSetup = true;
            super.onCreate(savedInstanceState);
            return;
        }

        // Any nonzero consent state closes the screen; super.onCreate still runs first because
        // every Activity subclass must call it, and only then does finish run.
        if (AppUtils.getConsentState(this) != 0) {
            skipSetup = true;
            super.onCreate(savedInstanceState);
            super.finish();
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_gdpr_center);
            hostActivity = this;
            TitleBar titleBar = findViewById(R.id.titelbar);
            View backIcon = titleBar.findViewById(R.id.back_icon);
            backIcon.setOnClickListener(this);
            saveOfflineDataPref = findViewById(R.id.setting_save_offline_data);
            privacyProtectPref = findViewById(R.id.setting_privacy_protect);
            adBlockPref = findViewById(R.id.setting_auth_ad_block);
            restoreTabPref = findViewById(R.id.setting_restore_tab);
            webTranslationPref = findViewById(R.id.setting_web_translation);
            clipboardPref = findViewById(R.id.settings_clip_board);
            bookmarkPref = findViewById(R.id.settings_book_mark);
            weatherPref = findViewById(R.id.setting_weather);
            // Cast because these two rows are custom preference types whose getPreferenceMain,
            // applyChecked and sub-option fields are used later.
            callShowPref = (PreferenceAuthCallShow)findViewById(R.id.setting_call_show);
            lockerPref = (PreferenceAuthLocker)findViewById(R.id.setting_locker);
            notifyCleanDataPref = findViewById(R.id.notify_clean_data);
            personalContentPref = findViewById(R.id.personal_content);
            personalAdPref = findViewById(R.id.personal_ad);
            hotwordRankPref = findViewById(R.id.manager_hotword_rank);
            // The bookmark row is visible only below API level 23; on later levels it is gone,
            // though its click listener is still attached.
            if (Build.VERSION.SDK_INT < 23) {
                bookmarkPref.setVisibility(View.VISIBLE);
            } else {
                bookmarkPref.setVisibility(View.GONE);
            }
            alexPref = findViewById(R.id.func_alex);
            crashUploadPref = findViewById(R.id.crash_upload);

            // Every AuthRequest comes from the registry singleton, so grants and revokes made here
            // change shared objects; the hotword rank row is backed by the registry's
            // lockerSearchAuth.
            offlinePageAuth =  AuthRequestRegistry.getInstance().offlinePageAuth;
            privacyProtectAuth =  AuthRequestRegistry.getInstance().privacyProtectAuth;
            restoreTabAuth =  AuthRequestRegistry.getInstance().restoreTabAuth;
            adBlockAuth =  AuthRequestRegistry.getInstance().adBlockAuth;
            webTranslationAuth =  AuthRequestRegistry.getInstance().webTranslationAuth;
            clipboardAuth =  AuthRequestRegistry.getInstance().clipboardAuth;
            bookmarkAuth =  AuthRequestRegistry.getInstance().bookmarkAuth;
            callShowAuth =  AuthRequestRegistry.getInstance().callShowAuth;
            weatherAuth =  AuthRequestRegistry.getInstance().weatherAuth;
            lockerAuth =  AuthRequestRegistry.getInstance().lockerAuth;
            notifyCleanAuth =  AuthRequestRegistry.getInstance().notifyCleanAuth;
            hotwordRankAuth = AuthRequestRegistry.getInstance().lockerSearchAuth;

            saveOfflineDataPref.setOnClickListener(this);
            privacyProtectPref.setOnClickListener(this);
            adBlockPref.setOnClickListener(this);
            restoreTabPref.setOnClickListener(this);
            webTranslationPref.setOnClickListener(this);
            clipboardPref.setOnClickListener(this);
            bookmarkPref.setOnClickListener(this);
            weatherPref.setOnClickListener(this);
            // For call show the listener sits on the inner main row, so onClick matches its
            // pref_call_show_main id rather than the outer row's id.
            callShowPref.getPreferenceMain().setOnClickListener(this);
            // The whole call show row is hidden when CallShowManager reports it unsupported, and
            // shown otherwise.
            if(CallShowManager.getInstance(appContext).isUnsupported()) {
                callShowPref.setVisibility(View.GONE);
            } else {
                callShowPref.setVisibility(View.VISIBLE);
            }
            lockerPref.setOnClickListener(this);
            personalContentPref.setOnClickListener(this);
            personalAdPref.setOnClickListener(this);
            crashUploadPref.setOnClickListener(this);

            alexPref.setOnClickListener(this);
            notifyCleanDataPref.setOnClickListener(this);
            hotwordRankPref.setOnClickListener(this);

            findViewById(R.id.manager_data_feedback).setOnClickListener(this);
            findViewById(R.id.feedback_dpo).setOnClickListener(this);

            // Night mode paints the container a fixed colour; otherwise ThemeHelper applies the
            // current theme background to it.
            if (ThemeConfig.get().nightMode) {
                this.findViewById(R.id.container).setBackgroundColor(0xff12171a);
            } else {
                ThemeHelper.getInstance(appContext).applyThemeBackground(findViewById(R.id.container), this);
            }
        }
    }

    /**
     * Cancelling leaves every switch and AuthRequest as it was, so the screen keeps showing the
     * previous state.
     */
    @Override
    public final void onCancel() {
    }

    // feature ids are single-bit flags
    @Override
    public final void onAuthChanged(int feature, boolean foreground, ConsentListener selection) {
        // Foreground true grants the feature by filling its modules from selection and checking
        // the switch; false revokes it and unchecks. Ids map 1 offline page, 2 privacy protect, 4
        // restore tab, 8 ad block, 16 web translation, 32 clipboard, 64 bookmark, 128 call show,
        // 256 weather, 512 locker, 1024 notify clean, 2048 hotword rank; any other value,
        // including two bits together, matches no case and changes nothing. For example feature 8
        // with foreground true fills adBlockAuth and checks adBlockPref.
        if (foreground) {
            switch (feature) {
                case 1:
                    offlinePageAuth.fillModules(selection);
                    this.saveOfflineDataPref.setChecked(true);
                    break;
                case 2:
                    this.privacyProtectAuth.fillModules(selection);
                    this.privacyProtectPref.setChecked(true);
                    break;
                case 4:
                    this.restoreTabAuth.fillModules(selection);
                    this.restoreTabPref.setChecked(true);
                    break;
                case 8:
                    this.adBlockAuth.fillModules(selection);
                    this.adBlockPref.setChecked(true);
                    break;
                case 16:
                    this.webTranslationAuth.fillModules(selection);
                    this.webTranslationPref.setChecked(true);
                    break;
                case 32:
                    this.clipboardAuth.fillModules(selection);
                    this.clipboardPref.setChecked(true);
                    break;
                case 64:
                    this.bookmarkAuth.fillModules(selection);
                    this.bookmarkPref.setChecked(true);
                    break;
                case 128:
                    this.callShowAuth.fillModules(selection);
                    // Call show checks its switch from the AuthRequest's own isAuthorized result
                    // after filling, not a fixed true; the second argument is true here and false
                    // in onResume.
                    this.callShowPref.applyChecked(this.callShowAuth.isAuthorized(), true);
                    break;
                case 256:
                    this.weatherAuth.fillModules(selection);
                    this.weatherPref.setChecked(true);
                    break;
                case 512:
                    this.lockerAuth.fillModules(selection);
                    this.lockerPref.setChecked(true);
                    break;
                case 1024:
                    // For notify clean the switch changes before the AuthRequest, and
                    // NotifyCleanHelper.refresh runs only after fillModules, so it is called with
                    // the grant already applied.
                    this.notifyCleanDataPref.setChecked(true);
                    this.notifyCleanAuth.fillModules(selection);
                    NotifyCleanHelper.refresh(this.appContext);
                    break;
                case 2048:
                    this.hotwordRankPref.setChecked(true);
                    this.hotwordRankAuth.fillModules(selection);
                    break;
            }
        } else {
            switch(feature) {
                case 1:
                    offlinePageAuth.revokeAuth();
                    this.saveOfflineDataPref.setChecked(false);
                    break;
                case 2:
                    this.privacyProtectAuth.revokeAuth();
                    this.privacyProtectPref.setChecked(false);
                    break;
                case 4:
                    this.restoreTabAuth.revokeAuth();
                    this.restoreTabPref.setChecked(false);
                    // Revoking this entry also turns restoring the last tabs off.
                    ThemeConfig.get().setRestoreTabs(false);
                    break;
                case 8:
                    this.adBlockAuth.revokeAuth();
                    this.adBlockPref.setChecked(false);
                    break;
                case 16:
                    this.webTranslationAuth.revokeAuth();
                    this.webTranslationPref.setChecked(false);
                    break;
                case 32:
                    this.clipboardAuth.revokeAuth();
                    this.clipboardPref.setChecked(false);
                    // Revoking clipboard also writes the separate browser clipboard setting off,
                    // so that setting does not stay allowed.
                    BrowserSettings.setClipboardAllowed(appContext, false);
                    break;
                case 64:
                    this.bookmarkAuth.revokeAuth();
                    this.bookmarkPref.setChecked(false);
                    break;
                case 128:
                    this.callShowAuth.revokeAuth();
                    this.callShowPref.applyChecked(false, true);
                    break;
                case 256:
                    this.weatherAuth.revokeAuth();
                    this.weatherPref.setChecked(false);
                    break;
                case 512:
                    this.lockerAuth.revokeAuth();
                    this.lockerPref.setChecked(false);
                    break;
                case 1024:
                    this.notifyCleanDataPref.setChecked(false);
                    this.notifyCleanAuth.revokeAuth();
                    // As in the grant branch, the refresh runs after revokeAuth so it is called
                    // with the revoke already applied.
                    NotifyCleanHelper.refresh(this.appContext);
                    break;
                case 2048:
                    this.hotwordRankPref.setChecked(false);
                    this.hotwordRankAuth.revokeAuth();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rows backed by an AuthRequest hand the choice to its showAuthDialog with this activity
        // as callback, and the result returns through onAuthChanged; the other rows build their
        // dialogs here and their listeners update state directly.
        switch (v.getId()) {
            case R.id.back_icon:
                this.finish();
                break;
            case R.id.setting_save_offline_data:
                offlinePageAuth.showAuthDialog(hostActivity, this);
                break;
            case R.id.setting_privacy_protect:
                // Privacy protect shows the remove dialog only when already authorized; granting
                // goes through PrivacyProtectActivity started with argument 1 instead of a dialog.
                if (privacyProtectAuth.isAuthorized()) {
                    privacyProtectAuth.showRemoveDialog(hostActivity, this);
                } else {
                    PrivacyProtectActivity.start(hostActivity, 1);
                }
                break;
            case R.id.setting_restore_tab:
                restoreTabAuth.showAuthDialog(hostActivity, this);
                break;
            case R.id.setting_auth_ad_block:
                adBlockAuth.showAuthDialog(hostActivity, this);
                break;
            case R.id.setting_web_translation:
                webTranslationAuth.showAuthDialog(hostActivity, this);
                break;
            case R.id.settings_clip_board:
                clipboardAuth.showAuthDialog(hostActivity, this);
                break;
            case R.id.settings_book_mark:
                bookmarkAuth.showAuthDialog(hostActivity, this);
                break;
            case R.id.pref_call_show_main:
                callShowAuth.showAuthDialog(hostActivity, this);
                break;
            case R.id.notify_clean_data:
                notifyCleanAuth.showAuthDialog(hostActivity, this);
                break;
            case R.id.setting_weather:
                weatherAuth.showAuthDialog(hostActivity, this);
                break;
            case R.id.setting_locker:
                lockerAuth.showAuthDialog(hostActivity, this);
                break;
            case R.id.manager_data_feedback:
                // Both feedback rows open the same dialog type with different title and
                // description strings; the boolean passed with the recipient is false here and
                // true for the feedback_dpo row.
                FeedbackDialog dataFeedback = new FeedbackDialog(this, R.string.manager_data_feedback_title, R.string.manager_data_feedback_desc);
                dataFeedback.setRecipient("contact@app.example", false);
                DisplayUtils.show(dataFeedback);
                break;
            case R.id.feedback_dpo:
                FeedbackDialog dpoFeedback = new FeedbackDialog(this, R.string.feedback_dpo_title, R.string.feedback_dpo_desc);
                dpoFeedback.setRecipient("officer@app.example", true);
                DisplayUtils.show(dpoFeedback);
                break;
            case R.id.func_alex:
                // The choice reads the live global flag, not the switch: when on, a remove dialog
                // whose confirm turns it off; otherwise a request dialog listing app, system,
                // device and behavior strings whose confirm turns it on. The switch changes only
                // inside those listeners.
                if (AppContext2.isAlexEnabled()) {
                    RemoveAuthDialog alexDialog = new RemoveAuthDialog(this,
                            R.string.remove_auth_title,
                            R.string.alex_remove_auth_subtitle,
                            "alex",
                            new AlexRemoveListener(this));
                    alexDialog.show();
                    Analytics.logFeatureWithSource("show_event_display_remove_auth_dialog", "alex");
                } else {
                    List<String> dialogList = new ArrayList<>();
                    String string = appContext.getString(R.string.alex_auth_config_app_info);
                    dialogList.add(string);
                    string = appContext.getString(R.string.alex_auth_config_system_info);
                    dialogList.add(string);
                    string = appContext.getString(R.string.alex_auth_config_device_info);
                    dialogList.add(string);
                    string = appContext.getString(R.string.alex_auth_config_behavior);
                    dialogList.add(string);
                    RequestAuthDialog alexDialog = new RequestAuthDialog(this,
                            R.drawable.user_experience,
                            R.string.alex_request_auth_subtitle,
                            "打点授权",
                            (List<String>)dialogList,
                            new AlexRequestListener(this));
                    alexDialog.show();
                    Analytics.logFeatureWithSource("show_event_display_request_auth_dialog", "alex");
                }
                break;
            case R.id.crash_upload:
                // Crash upload follows the same pattern, keyed on CrashUploadStatus, with its own
                // listeners writing CrashUploadPrefs and the switch.
                if (CrashUploadStatus.isCrashUploadEnabled(appContext)) {
                    RemoveAuthDialog crashUploadDialog = new RemoveAuthDialog(this,
                            R.string.remove_auth_title,
                            R.string.remove_crash_upload_sub_title,
                            "alex",
                            new CrashUploadRemoveListener(this));
                    crashUploadDialog.show();
                } else {
                    List<String> dialogList = new ArrayList<>();
                    String string = appContext.getString(R.string.crash_upload_auth_config_app_info);
                    dialogList.add(string);
                    string = appContext.getString(R.string.crash_upload_auth_config_system_info);
                    dialogList.add(string);
                    string = appContext.getString(R.string.crash_upload_auth_config_device_info);
                    dialogList.add(string);
                    string = appContext.getString(R.string.crash_upload_auth_config_crash_info);
                    dialogList.add(string);
                    RequestAuthDialog crashUploadDialog = new RequestAuthDialog(this,
                            R.drawable.crash_upload,
                            R.string.crash_upload_request_auth_title,
                            "crash upload",
                            (List<String>)dialogList,
                            new CrashUploadRequestListener(this));
                    crashUploadDialog.show();
                }
                break;
            case R.id.personal_content:
                // Personal content and personal ad use the same remove-or-request choice, keyed on
                // PersonalDataPrefs, and pass null where the other request dialogs pass a list of
                // strings.
                if (PersonalDataPrefs.isPersonalContentEnabled(appContext)) {
                    RemoveAuthDialog personalContentDialog = new RemoveAuthDialog(this,
                            R.string.remove_auth_title,
                            R.string.remove_personal_content_sub_title,
                            "personal_content",
                            new PersonalContentRemoveListener(this));
                    personalContentDialog.show();
                } else {
                    RequestAuthDialog crashUploadDialog = new RequestAuthDialog(this,
                            R.drawable.personal_content,
                            R.string.personal_content_request_auth_title,
                            "crash upload",
                            null,
                            new PersonalContentRequestListener(this));
                    crashUploadDialog.show();
                }
                break;
            case R.id.personal_ad:
                if (PersonalDataPrefs.isPersonalAdEnabled(appContext)) {
                    RemoveAuthDialog personalAdDialog = new RemoveAuthDialog(this,
                            R.string.remove_auth_title,
                            R.string.remove_personal_ad_sub_title,
                            "personal_ad",
                            new PersonalAdRemoveListener(this));
                    personalAdDialog.show();
                } else {
                    RequestAuthDialog crashUploadDialog = new RequestAuthDialog(this,
                            R.drawable.personal_ad,
                            R.string.personal_ad_request_auth_title,
                            "personal ad",
                            null,
                            new PersonalAdRequestListener(this));
                    crashUploadDialog.show();
                }
                break;
            case R.id.manager_hotword_rank:
                hotwordRankAuth.showAuthDialog(hostActivity, this);
                break;
        }
    }

    @Override
    protected void onResume() {
        // super.onResume runs before the early return, so the lifecycle call is made even when the
        // screen was never set up.
        super.onResume();
        if (skipSetup) {
            return;
        }
        // values restored from a saved instance take precedence once, then are discarded
        boolean checked = savedState.getBoolean("locker_search", hotwordRankAuth.isAuthorized());
        hotwordRankPref.setChecked(checked);
        checked = savedState.getBoolean("notify_clean_feature", notifyCleanAuth.isAuthorized());
        notifyCleanDataPref.setChecked(checked);
        checked = savedState.getBoolean("adblock", adBlockAuth.isAuthorized());
        adBlockPref.setChecked(checked);
        checked = savedState.getBoolean("bookmark", bookmarkAuth.isAuthorized());
        bookmarkPref.setChecked(checked);
        checked = savedState.getBoolean("call_show_feature", callShowAuth.isAuthorized());
        // Call show is updated through applyChecked with false as the second argument, unlike the
        // true passed from onAuthChanged.
        callShowPref.applyChecked(checked, false);
        checked = savedState.getBoolean("clipboard", clipboardAuth.isAuthorized());
        clipboardPref.setChecked(checked);
        checked = savedState.getBoolean("privacyProtect", privacyProtectAuth.isAuthorized());
        privacyProtectPref.setChecked(checked);
        checked = savedState.getBoolean("restoreTab", restoreTabAuth.isAuthorized());
        restoreTabPref.setChecked(checked);
        checked = savedState.getBoolean("offlinePage", offlinePageAuth.isAuthorized());
        saveOfflineDataPref.setChecked(checked);
        checked = savedState.getBoolean("weatherSDK", weatherAuth.isAuthorized());
        weatherPref.setChecked(checked);
        checked = savedState.getBoolean("web", webTranslationAuth.isAuthorized());
        webTranslationPref.setChecked(checked);
        checked = savedState.getBoolean("locker_feature", lockerAuth.isAuthorized());
        lockerPref.setChecked(checked);
        checked = savedState.getBoolean("personal_content",
                PersonalDataPrefs.isPersonalContentEnabled(appContext));
        personalContentPref.setChecked(checked);
        checked = savedState.getBoolean("personal_ad",
                PersonalDataPrefs.isPersonalAdEnabled(appContext));
        personalAdPref.setChecked(checked);

        checked = savedState.getBoolean("alex", AppContext2.isAlexEnabled());
        alexPref.setChecked(checked);

        checked = savedState.getBoolean("crash_upload", CrashUploadStatus.isCrashUploadEnabled(appContext));
        crashUploadPref.setChecked(checked);

        // Replacing the bundle makes every later resume, such as returning from
        // PrivacyProtectActivity, read the live state instead of the stale saved values.
        savedState = new Bundle();
        // Sub-options of the call show and locker rows can be null, so each is checked before
        // refresh.
        if (this.callShowPref.firstOption != null) {
            this.callShowPref.firstOption.refresh();
        }
        if (this.callShowPref.secondOption != null) {
            this.callShowPref.secondOption.refresh();
        }
        if (this.lockerPref.firstOption != null) {
            this.lockerPref.firstOption.refresh();
        }
        if (this.lockerPref.secondOption != null) {
            this.lockerPref.secondOption.refresh();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this return the AuthRequest fields, never assigned when setup was skipped, would
        // be dereferenced and throw.
        if (skipSetup) {
            return;
        }
        // Values come from the live authorization sources rather than the switches, and each key
        // is one that onResume reads back.
        outState.putBoolean("notify_clean_feature", this.notifyCleanAuth.isAuthorized());
        outState.putBoolean("adblock", this.adBlockAuth.isAuthorized());
        outState.putBoolean("alex", AppContext2.isAlexEnabled());
        outState.putBoolean("bookmark", this.bookmarkAuth.isAuthorized());
        outState.putBoolean("call_show_feature", this.callShowAuth.isAuthorized());
        outState.putBoolean("clipboard", this.clipboardAuth.isAuthorized());
        outState.putBoolean("privacyProtect", this.privacyProtectAuth.isAuthorized());
        outState.putBoolean("restoreTab", this.restoreTabAuth.isAuthorized());
        outState.putBoolean("offlinePage", this.offlinePageAuth.isAuthorized());
        outState.putBoolean("weatherSDK", this.weatherAuth.isAuthorized());
        outState.putBoolean("web", this.webTranslationAuth.isAuthorized());
        outState.putBoolean("locker_feature", this.lockerAuth.isAuthorized());
        outState.putBoolean("personal_ad", PersonalDataPrefs.isPersonalAdEnabled(this.appContext));
        outState.putBoolean("personal_content", PersonalDataPrefs.isPersonalContentEnabled(this.appContext));
        outState.putBoolean("crash_upload", CrashUploadStatus.isCrashUploadEnabled(appContext));
        outState.putBoolean("locker_search", this.hotwordRankAuth.isAuthorized());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // In the Android lifecycle this runs before onResume, so the next onResume after
        // recreation sees this bundle and then discards it.
        super.onRestoreInstanceState(savedInstanceState);
        savedState = savedInstanceState;
    }
}
