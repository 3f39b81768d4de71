/*
 * Boots the app's shared startup. When the process attaches, the Application stores itself and its
 * base context in static holders, and onCreate then sets up a stats SDK, a consent flow and a
 * config framework, guarded so each runs once per process. Consent runs through BundleSender: the
 * main process may show a guide and start a PolicyChecker, other processes start a service, and
 * processes without agreement listen for agree and disagree broadcasts. A FileUpdateListener sends
 * each updated .prop file name to a config task or reload helper, and a CrashHandler registers
 * four lock-screen cards. Everything goes to AppContextHolder in one config object before start,
 * and per-process init runs at once if the policy is accepted, or later from a ProcessGate
 * callback.
 */
package com.selvivo.browser.publiclibraryinit;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fantasy.core.FantasyAgreeReceiver;
import com.fantasy.guide.activity.FantasyRouter;
import com.selvivo.browser.R;
import com.selvivo.browser.download_v2.DownloadListActivity;
import com.selvivo.browser.main.AppEnterActivity;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.publiclibraryinit.locker.LockerSettingActivity;
import com.selvivo.browser.publiclibraryinit.locker.download.LockerDownloadCompleteView;
import com.selvivo.browser.publiclibraryinit.locker.hotsite.LockerHotsiteView;
import com.selvivo.browser.service.CoreService;
import com.selvivo.browser.shortcut.ShortcutEnterActivity;
import com.selvivo.browser.userpolicy.BrowserUserPolicyActivity;
import com.selvivo.locker.LockerContentView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.welmero.extention.PlanetNeptune;
import org.solrirel.searchprotocol.lib.TopSiteInfo;

import unnamed.ActivityRegistry;
import unnamed.AdConfigManager;
import unnamed.AdStrategyHelper;
import unnamed.AgreeHandler;
import unnamed.AnalyticsFactory;
import unnamed.AppContext2;
import unnamed.AppContextHolder;
import unnamed.AppUtils;
import unnamed.AtheneClickLoader;
import unnamed.AtheneLoader;
import unnamed.BaseContextHolder;
import unnamed.BundleSender;
import unnamed.CallReminderSettings;
import unnamed.CallShowTask;
import unnamed.CardFactory;
import unnamed.CardRegistry;
import unnamed.ChannelHelper;
import unnamed.ChannelTypeTask;
import unnamed.CommonPropTask;
import unnamed.ConfigTaskExecutor;
import unnamed.ControlStrategyState;
import unnamed.CrashHandler;
import unnamed.CrashHost;
import unnamed.DeviceIdentity;
import unnamed.FantasyPrefs;
import unnamed.FileUpdateListener;
import unnamed.FirstCallGate;
import unnamed.GlobalPropTask;
import unnamed.HomeAdConfigTask;
import unnamed.InterstitialPrTask;
import unnamed.IoUtils;
import unnamed.LaunchConstants;
import unnamed.LockerAdsTask;
import unnamed.LockerCgTask;
import unnamed.LockerCoexistTask;
import unnamed.LockerConfig;
import unnamed.LockerContentLoader;
import unnamed.LockerDefinedConfigTask;
import unnamed.LockerLoadingAnimEndTask;
import unnamed.LockerLoadingBoosterTask;
import unnamed.LockerLoadingResultTask;
import unnamed.LockerParamTask;
import unnamed.LockerPrefs;
import unnamed.LockerPropConfig;
import unnamed.LockerUnlockInterTask;
import unnamed.LockerWeatherTask;
import unnamed.NotifyAdsTask;
import unnamed.NotifyCleanAdsTask;
import unnamed.NotifyConfigHelper;
import unnamed.NotifyGlobalTask;
import unnamed.PairCallback;
import unnamed.PolicyChecker;
import unnamed.PopupSceneAdConfig;
import unnamed.PopupSceneConfig;
import unnamed.ProcessGate;
import unnamed.ProcessGuard;
import unnamed.PropConfigHelper;
import unnamed.PushPrefs;
import unnamed.PushState;
import unnamed.RemoteConfigHelper;
import unnamed.SLGlobalTask;
import unnamed.SPGlobalTask;
import unnamed.SceneCache;
import unnamed.SceneContext;
import unnamed.SceneUnlockAd;
import unnamed.SceneUnlockConfig;
import unnamed.SdkBootstrap;
import unnamed.SeCdTask;
import unnamed.ServiceBundle;
import unnamed.SettingsBundleFiller;
import unnamed.StartupCheck;
import unnamed.StatsBase;
import unnamed.StatsListener;
import unnamed.TopSiteRepository;
import unnamed.WGlobalTask;
import unnamed.XalConfigTask;

/**
 * Base Application for the browser; a subclass supplies the per-process initializer through
 * getInitializer, which runs only after the startup in onCreate has decided the process may
 * proceed.
 */
public abstract class PublicApplication extends Application {

    /**
     * Tag for the debug log written when the top-site card is asked whether to show immediately.
     */
    private final String logTag = "PublicApplication";
    /**
     * Set in attachBaseContext; the anonymous callbacks below use it as their Context. onCreate
     * reads its resources, which depends on attachBaseContext having run first, as the framework
     * does before onCreate.
     */
    Application application;
    /**
     * Single lock-screen content view shared by every createView call of the locker content card;
     * it is created lazily under a lock on LockerContentView.class.
     */
    LockerContentView lockerView;
    /**
     * Supplies the callback that initProcess calls with the package name and the current process
     * name once startup allows this process to run.
     */
    public abstract PairCallback getInitializer();

    /**
     * Publishes the application and the base context into static holders before any other
     * component of the process can run, so helpers reached from onCreate already have a Context.
     */
    @Override public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = this;
        AppContextHolder.appContext = this;
        BaseContextHolder.baseContext = base;
        // attach is called only when the holder's attached flag is already set; on a cold start
        // with the flag clear, only the two static fields are filled.
        if (AppContextHolder.attached) {
            AppContextHolder.attach(this);
        }

    }

    /**
     * Runs the whole bootstrap; if the SDK reports itself initialized, or no process name can be
     * read, nothing past LaunchConstants.init happens, including initProcess.
     */
    @Override public void onCreate() {
        super.onCreate();
        // Initialized before the SDK guard, so it runs on every onCreate, even when the rest is
        // skipped.
        LaunchConstants.init(this);

        if (!SdkBootstrap.isInitialized()) {
            // The app name is read through the application field, which attachBaseContext has
            // already set.
            String appName = application.getResources().getString(R.string.app_name);
            // The version string and channel given here match the ones later written into the
            // config and passed to AppContextHolder.start.
            SdkBootstrap.init(this, new StatsBase(this, appName, "2.1.7.1012", "webbrowser") {
                // Crash host, Android ID and GUID all come from helpers given this Application as
                // context.
                @Override protected String getCrashHost() {
                    return CrashHost.getCrashHost(PublicApplication.this);
                }

                @Override public String getAndroidId() {
                    return DeviceIdentity.getAndroidId(PublicApplication.this);
                }

                @Override public String getGuid() {
                    return DeviceIdentity.getGuid(PublicApplication.this);
                }

                // Each stats event goes to the analytics logger for the channel named in the
                // event, with the event id and bundle unchanged.
                @Override protected StatsListener createListener() {
                    return new StatsListener() {
                        @Override public void onEvent(int i, String channel, Bundle bundle) {
                            AnalyticsFactory.get(channel).log(i, bundle);
                        }
                    };
                }
            });
            // Loading AsyncTask by name runs its static initialization on the thread running
            // onCreate; any failure is swallowed so startup goes on.
            try {
                Class.forName("android.os.AsyncTask");
            } catch (Throwable ignore) {
            }
            // Every branch of the consent and config setup below depends on this name; if it is
            // null, the process gets no consent handling, config listener or initializer.
            final String processName = IoUtils.getProcessName();
            if (processName != null) {
                // Callback through which the consent library asks for the entry and policy
                // activities, info text, expiry, logging, agree changes and the device GUID.
                BundleSender.Callback callback = new BundleSender.Callback() {

                    @Override
                    public String getMainActivity() {
                        return AppEnterActivity.class.getName();
                    }

                    @Override
                    public String getPolicyActivity() {
                        return BrowserUserPolicyActivity.class.getName();
                    }

                    @Override
                    public BundleSender.Info getInfo() {
                        return new BundleSender.Info("Just enjoy this not so beautiful world");
                    }

                    // Expiry depends only on the number returned by PlanetNeptune.a: 60 gives
                    // false, matching config.interval below, while 30 gives true.
                    @Override
                    public boolean isExpired() {
                        long interval = PlanetNeptune.a(application);
                        // if interval == 0L, never expire
                        boolean expired = interval != 0L && 60L != interval;
                        return expired;
                    }

                    @Override
                    public void log(int action, Bundle bundle) {
                        AnalyticsFactory.get("fantasy").log(action, bundle);
                    }

                    // Either branch forwards the agree flag unchanged to AppContext2.
                    @Override
                    public void onAgreeChanged(boolean agree) {
                        if (agree) {
                            AppContext2.setAgreed(true);
                        } else {
                            AppContext2.setAgreed(false);
                        }
                    }

                    @Override
                    public String getGuid() {
                        return DeviceIdentity.getGuid(application);
                    }

                };
                // BundleSender.initialized is static, so this block sets up the callback, the
                // receiver and the checker only once per process, even if onCreate ran again.
                BundleSender bundleSender = BundleSender.getInstance();
                if (!BundleSender.initialized) {
                    // Callback and context must be stored before isMainProcess and agreeState are
                    // used, since those read the context.
                    bundleSender.callback = callback;
                    bundleSender.context = getApplicationContext();
                    if (bundleSender.isMainProcess()) {
                        // A stored version of zero or below is treated as a first run: the version
                        // is written back and the "i_s_k" preference is reset to "0".
                        int version = bundleSender.agreeState.getVersion(bundleSender.context);
                        boolean firstRun = false;
                        if (version <= 0) {
                            FantasyPrefs.putInt(bundleSender.context, "latest_fantasy_version", version);
                            firstRun = true;
                        }
                        if (firstRun) {
                            FantasyPrefs.store.putString(bundleSender.context, "i_s_k", "0");
                        }
                        // The guide appears only when enabled and not skipped; in show-once mode
                        // it waits for "show_already" to be false, otherwise it shows while the
                        // policy is not accepted.
                        if (bundleSender.isGuideEnabled() && !AppUtils.isGuideSkipped()) {
                            if (AppUtils.isShowOnce()) {
                                if (!FantasyPrefs.getBoolean(bundleSender.context, "show_already")) {
                                    BundleSender.guide.show(bundleSender.context);
                                }
                            } else if (!AppUtils.isPolicyAccepted()) {
                                BundleSender.guide.show(bundleSender.context);
                            }
                        }
                    }
                    // Agreement is read once; agreed processes run the agree handler and skip the
                    // receiver and checker setup below.
                    boolean agreed = bundleSender.agreeState.isAgreed();
                    if (agreed) {
                        AgreeHandler.onAgreed(bundleSender.context);
                    }
                    // Without agreement, the process registers for the agree, disagree,
                    // strict-mode and kill broadcasts so it can react once the user decides.
                    if (!agreed) {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("action.fantasy.agree");
                        filter.addAction("action.fantasy.disagree");
                        filter.addAction("fantasy.strict.changed");
                        filter.addAction("fantasy.kill.process");
                        bundleSender.context.registerReceiver(BundleSender.agreeReceiver, filter);
                    }
                    if (!agreed) {
                        // The main process marks the flow started and builds a PolicyChecker,
                        // starting it only when StartupCheck reports ready; otherwise
                        // FantasyAgreeReceiver.a runs unless the mode is 2 or 3.
                        if (bundleSender.isMainProcess()) {
                            FantasyPrefs.started = true;
                            bundleSender.checker = new PolicyChecker(this);
                            if (StartupCheck.isReady(this)) {
                                bundleSender.checker.start();
                            } else if (AppUtils.getMode() != 3 && AppUtils.getMode() != 2) {
                                FantasyAgreeReceiver.a(bundleSender.context);
                            }
                        } else {
                            // other processes start the fantasy service instead
                            try {
                                // The service is addressed by class name; any exception from
                                // startService is swallowed, so a failure here leaves the process
                                // without the service but does not stop startup.
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName(this, "com.fantasy.guide.service.FantasyService"));
                                startService(intent);
                            } catch (Exception ignore) {
                            }
                        }
                    }
                    // Set last, so a throw earlier in the block would leave the flag clear and the
                    // block would run again on a later attempt.
                    BundleSender.initialized = true;
                }
                // Runs on every pass with a process name, outside the once-per-process guard.
                FantasyRouter.a(this);
                ProcessGuard.register("com.su.per.speed.browser");

                // Called when the config framework updates a downloaded file. The name picks one
                // handler; an empty name does nothing.
                final FileUpdateListener listener = new FileUpdateListener() {
                    @Override public void onFileUpdated(String fileName) {
                        // The context comes from the static holder filled in attachBaseContext,
                        // not from the listener's creator.
                        Context context = AppContextHolder.appContext;
                        if (!TextUtils.isEmpty(fileName)) {
                            // Exact names are checked first; browser_global and home_ad_config
                            // each start their own task and skip all later handling.
                            if ("browser_global.prop".equals(fileName)) {
                                ConfigTaskExecutor.getInstance().execute(new GlobalPropTask(context));
                            } else if ("home_ad_config.prop".equals(fileName)) {
                                ConfigTaskExecutor.getInstance().execute(new HomeAdConfigTask());
                            } else if (!"browser_common_new.prop".equals(fileName) && !"home_ad_config.prop".equals(fileName)
                                    && !"v_r_i.dat".equals(fileName)) {
                                // This test is true when fileName is a trailing part of
                                // "locker_defined_config.prop", such as the full name itself.
                                if ("locker_defined_config.prop".endsWith(fileName)) {
                                    ConfigTaskExecutor.getInstance().execute(new LockerDefinedConfigTask(context));
                                } else if ("xal_config.prop".equals(fileName)) {
                                    ConfigTaskExecutor.getInstance().execute(new XalConfigTask(context));
                                } else if ("s_notify_global.prop".equals(fileName)) {
                                    ConfigTaskExecutor.getInstance().execute(new NotifyGlobalTask(context, fileName));
                                    NotifyConfigHelper.refresh(context);
                                } else if ("s_channel_type_global.prop".equals(fileName)) {
                                    ConfigTaskExecutor.getInstance().execute(new ChannelTypeTask(context, fileName));
                                    ChannelHelper.loadChannel(context);
                                    ChannelHelper.loadChannelType(context);
                                } else {
                                    // Names not matched above land here. The checks below use
                                    // contains, so a name like "x_locker_ads.prop" still matches,
                                    // and the first match in this order wins.
                                    Context appContext = context.getApplicationContext();
                                    if (!TextUtils.isEmpty(fileName)) {
                                        if (fileName.contains("locker_cg.prop")) {
                                            ConfigTaskExecutor.getInstance().execute(new LockerCgTask(appContext));
                                        } else if (fileName.contains("locker_ads.prop")) {
                                            ConfigTaskExecutor.getInstance().execute(new LockerAdsTask(appContext));
                                        } else if (fileName.contains("locker_loading_result_Interstitial.prop")) {
                                            ConfigTaskExecutor.getInstance().execute(new LockerLoadingResultTask(appContext));
                                        } else if (fileName.contains("locker_param.prop")) {
                                            ConfigTaskExecutor.getInstance().execute(new LockerParamTask(appContext));
                                        } else if (fileName.contains("locker_loading_anim_end_Interstitial.prop")) {
                                            ConfigTaskExecutor.getInstance().execute(new LockerLoadingAnimEndTask(appContext));
                                        } else if (fileName.contains("locker_loading_booster.prop")) {
                                            ConfigTaskExecutor.getInstance().execute(new LockerLoadingBoosterTask(appContext));
                                        } else if (fileName.contains("locker_weather.prop")) {
                                            ConfigTaskExecutor.getInstance().execute(new LockerWeatherTask(appContext));
                                        } else if (fileName.contains("se_cd.prop")) {
                                            ConfigTaskExecutor.getInstance().execute(new SeCdTask(appContext));
                                        } else if (fileName.contains("wglobal.prop")) {
                                            ConfigTaskExecutor.getInstance().execute(new WGlobalTask(appContext));
                                        } else if (fileName.contains("locker_unlock_inter.prop")) {
                                            ConfigTaskExecutor.getInstance().execute(new LockerUnlockInterTask(appContext));
                                        } else if (fileName.contains("s_p_global.prop")) {
                                            ConfigTaskExecutor.getInstance().execute(new SPGlobalTask(appContext));
                                        } else if (fileName.contains("s_l_global.prop")) {
                                            ConfigTaskExecutor.getInstance().execute(new SLGlobalTask(appContext));
                                        } else if (fileName.contains("locker_coexist.prop")) {
                                            ConfigTaskExecutor.getInstance().execute(new LockerCoexistTask(appContext));
                                        }
                                    }
                                    // Ad tasks start only when their enabled flag in
                                    // AdConfigManager is set and the name matches exactly; for
                                    // example "notify_ads.prop" with notifyAdsEnabled false starts
                                    // nothing.
                                    AdConfigManager adConfig = AdConfigManager.getInstance(context);
                                    if (adConfig.interstitialEnabled && "interstitial_pr.prop".equals(fileName)) {
                                        ConfigTaskExecutor.getInstance().execute(new InterstitialPrTask(adConfig, context));
                                    } else if (adConfig.notifyAdsEnabled && "notify_ads.prop".equals(fileName)) {
                                        ConfigTaskExecutor.getInstance().execute(new NotifyAdsTask(adConfig, context));
                                    } else if (adConfig.notifyCleanAdsEnabled && "notify_clean_ads.prop".equals(fileName)) {
                                        ConfigTaskExecutor.getInstance().execute(new NotifyCleanAdsTask(adConfig, context));
                                    } else if (adConfig.callShowEnabled && "call_show.prop".equals(fileName)) {
                                        ConfigTaskExecutor.getInstance().execute(new CallShowTask(adConfig, context));
                                    }
                                    // These two helpers run for every file name that reaches this
                                    // branch, whether or not any name above matched.
                                    RemoteConfigHelper.onConfigUpdated(context);
                                    PropConfigHelper.onConfigUpdated(context);
                                    if (context != null) {
                                        // The scene cache reloads only when the list exists and is
                                        // empty; a null list is left as it is.
                                        if (SceneCache.scenes != null && SceneCache.scenes.size() == 0) {
                                            SceneCache.loaded = false;
                                            SceneCache.reload();
                                        }
                                        // The shared scene context is refreshed to the application
                                        // context before any scene config reloads read it.
                                        SceneContext.context = context.getApplicationContext();
                                        if ("t_p_p_a.prop".equals(fileName)) {
                                            PopupSceneConfig.reload(SceneContext.context);
                                        } else if ("t_p_p_c.prop".equals(fileName)) {
                                            PopupSceneAdConfig.reload(SceneContext.context);
                                        } else if ("scene_unlock_param.prop".equals(fileName)) {
                                            SceneUnlockConfig.reload(SceneContext.context);
                                        } else if ("scene_unlock_ad.prop".equals(fileName)) {
                                            SceneUnlockAd.reload(SceneContext.context);
                                        }
                                    }
                                    // Also runs for every name in this branch, after the scene
                                    // handling; the athene loaders then reload only on their two
                                    // exact names.
                                    AdStrategyHelper.onConfigUpdated(context);
                                    if ("athene_l.prop".equals(fileName)) {
                                        AtheneLoader.reload(context);
                                    } else if ("athene_click.prop".equals(fileName)) {
                                        AtheneClickLoader.reload(context);
                                    }
                                }
                            } else {
                                // Reached for "browser_common_new.prop" and "v_r_i.dat", which go
                                // to the generic task with the file name.
                                ConfigTaskExecutor.getInstance().execute(new CommonPropTask(context, fileName));
                            }
                        }
                    }

                    // Once all files have been updated, the shortcut entry activity is registered
                    // with the activity registry.
                    @Override public void onAllUpdated() {
                        List<Class<? extends Activity>> activities = new ArrayList<>();
                        activities.add(ShortcutEnterActivity.class);
                        ActivityRegistry.register(activities);
                    }
                };

                // The settings filler and service bundle go both into the config and into
                // AppContextHolder.start, so both see the same instances.
                final SettingsBundleFiller settingsFiller = new SettingsBundleFiller();
                ServiceBundle serviceBundle = new ServiceBundle();
                // The shared config is created once and reused; the fields below overwrite
                // whatever a previous pass stored.
                if (AppContextHolder.Config.instance == null) {
                    AppContextHolder.Config.createInstance();
                }
                AppContextHolder.Config config = AppContextHolder.Config.instance;
                config.version = "2.1.7.1012";
                // 60 is the interval value that the isExpired callback above treats as not
                // expired.
                config.interval = 60;
                config.appId = 11001;
                config.appKey = "YOUR_APP_KEY";
                config.iconRes = R.drawable.logo_notify;
                config.packageName = "com.su.per.speed.browser";
                config.mainActivity = SuperBrowserActivity.class;

                config.appName = (application.getResources().getString(R.string.app_name));
                config.channel = "webbrowser";
                config.serviceClass = CoreService.class;
                config.serviceBundle = serviceBundle;
                // No receiver is set in the config.
                config.receiver = null;
                config.settingsFiller = settingsFiller;
                // The listener routes each updated config file to its task, as above.
                config.listener = listener;
                // Handles restarts and registers the lock-screen cards and settings activity for
                // the framework.
                config.crashCallback = new CrashHandler() {
                    @Override
                    public void onRestart() {
                        // Starting from the Application context requires FLAG_ACTIVITY_NEW_TASK,
                        // since no Activity task exists to join.
                        Intent intent = new Intent(application, SuperBrowserActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        application.startActivity(intent);
                    }

                    // Builds four cards and adds them in one chain; the order of add calls sets
                    // the order in the registry.
                    @Override public void registerCards(Context context, CardRegistry.Builder registry) {
                        Context ctx = context.getApplicationContext();

                        // Type 4 card: pinned, allowed only when CallReminderSettings enables it,
                        // and when shown it records that fact through the same settings.
                        CardFactory.Builder defaultCard = new CardFactory.Builder(ctx, 4)
                                .setCard(new CardFactory.Builder.Card() {
                                    @Override public boolean isPinned() {
                                        return true;
                                    }

                                    @Override public boolean canShow() {
                                        return CallReminderSettings.isCardEnabled(application);
                                    }

                                    @Override public void onShown() {
                                        super.onShown();
                                        CallReminderSettings.setCardShown(application, true);
                                    }

                                });


                        // Top-site card, id 501, priority 2, whose view is a LockerHotsiteView.
                        CardFactory.Builder topsiteHotcard = new CardFactory.Builder(ctx, 6)
                                .setId(501).setTitle("topsite").setPriority(2)
                                .setCard(new CardFactory.Builder.Card() {
                                    @Override public View createView() {
                                        return new LockerHotsiteView(application);
                                    }

                                    // Shows only when top sites are enabled in the locker prefs,
                                    // FirstCallGate reports a first call, and the "locker" list
                                    // holds at least four sites; three sites give false.
                                    @Override public boolean shouldShow() {
                                        LockerPrefs lockerPrefs = LockerPrefs.getInstance(application);
                                        if(lockerPrefs.isTopsiteEnabled()
                                                && FirstCallGate.isFirstCall()){
                                            TopSiteRepository repo = TopSiteRepository.getInstance(application
                                                    .getApplicationContext());
                                            List<TopSiteInfo> sites = repo.getSites("locker");
                                            if (sites != null && sites.size() >= 4) {
                                                return true;
                                            }
                                        }
                                        return false;
                                    }

                                    @Override public boolean canShow() {
                                        return true;
                                    }

                                    @Override public boolean isShowImmediately() {
                                        Log.d(logTag, "isCardShowImmediately: ");
                                        return true;
                                    }

                                    // Opens the first "locker" top site in the browser activity;
                                    // with an empty or null list nothing starts, and a first site
                                    // with no URL still launches the activity with ACTION_VIEW and
                                    // no data.
                                    @Override
                                    public void onAction(String cardEntry) {
                                        Context context = application;
                                        Intent intent = new Intent(context, SuperBrowserActivity.class);
                                        intent.setAction(Intent.ACTION_VIEW);
                                        TopSiteRepository repo = TopSiteRepository.getInstance(context.getApplicationContext());
                                        List<TopSiteInfo> sites = repo.getSites("locker");
                                        if (sites != null && sites.size() > 0) {
                                            TopSiteInfo info = sites.get(0);
                                            if (info != null && !TextUtils.isEmpty(info.url)) {
                                                intent.setData(Uri.parse(info.url));
                                            }
                                            // The context is the Application, which is never an
                                            // Activity, so NEW_TASK is added on every launch.
                                            if (!(context instanceof Activity)) {
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            }
                                            context.startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public void onShown() {
                                        super.onShown();
                                    }
                                });

                        // Locker content card, id 503, priority 2, backed by the single cached
                        // lockerView.
                        CardFactory.Builder lockerContentView = new CardFactory.Builder(ctx, 6)
                                .setId(503).setTitle("locker_content_view").setPriority(2)
                                .setCard(new CardFactory.Builder.Card() {
                                    @Override public View createView() {
                                        // The lock keeps two concurrent calls from each creating a
                                        // view, and keeps the country check and loader setup from
                                        // running on two threads at once.
                                        synchronized (LockerContentView.class) {
                                            if (lockerView == null) {
                                                lockerView = new LockerContentView(application);
                                            }
                                            LockerContentView view = lockerView;
                                            try {
                                                // "locker.support.country" is a comma-separated
                                                // country list with an empty default, so when it is
                                                // unset nothing is supported.
                                                String countries = LockerPropConfig.getInstance(view.getContext())
                                                        .get("locker.support.country", "");
                                                // the content is only loaded when the device country is listed
                                                boolean supported = false;
                                                if (!TextUtils.isEmpty(countries)) {
                                                    // Codes are compared with the locale country
                                                    // ignoring case but not trimmed: "US,GB" matches a
                                                    // GB device, while "US, GB" does not, because the
                                                    // second code is " GB".
                                                    String[] codes = countries.split(",");
                                                    Locale locale = Locale.getDefault();
                                                    if (codes != null && locale != null) {
                                                        String country = locale.getCountry();
                                                        for (String code : codes) {
                                                            // An empty device country or an empty code ends the
                                                            // loop: with "US,,GB" a GB device stops at the empty
                                                            // code and stays unsupported.
                                                            if (TextUtils.isEmpty(country) || TextUtils.isEmpty(code)) {
                                                                break;
                                                            }
                                                            if (country.equalsIgnoreCase(code)) {
                                                                supported = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                                if (supported) {
                                                    // The loader is created once per view and kept;
                                                    // message 1 is then posted to the view's handler 200
                                                    // ms later.
                                                    if (view.contentLoader == null) {
                                                        view.contentLoader = new LockerContentLoader(view.getContext(), "lock");
                                                    }
                                                    view.handler.sendEmptyMessageDelayed(1, 200L);
                                                } else {
                                                    // Unsupported countries hand off to the view;
                                                    // exceptions from the config or loader are swallowed
                                                    // and the cached view is still returned.
                                                    view.onCountryUnsupported();
                                                }
                                            } catch (Exception ignore) {
                                            }
                                            return lockerView;
                                        }
                                    }

                                    // The card is offered only when "enable" is 1 (default 1), and
                                    // then at random: nextInt(10) gives 0 to 9, so strategy 5 (the
                                    // default) shows it 5 times in 10, 0 never, and 10 or more
                                    // every time.
                                    @Override public boolean shouldShow() {
                                        int show = LockerConfig.getInstance(application).getInt("enable", 1);
                                        if (show == 1) {
                                            int strategy = LockerConfig.getInstance(application).getInt("show.card.strategy", 5);
                                            Random random = new Random();
                                            if (random.nextInt(10) < strategy) return true;
                                        }
                                        return false;
                                    }

                                    // Unlike the top-site and download cards, this card does not
                                    // ask to be shown immediately.
                                    @Override public boolean isShowImmediately() {
                                        return false;
                                    }

                                    @Override public boolean isRefreshable() {
                                        return super.isRefreshable();
                                    }
                                });

                        // Download-tip card, id 502, priority 3, the lowest priority of the three
                        // numbered cards.
                        CardFactory.Builder downloadCountView = new CardFactory.Builder(ctx, 6)
                                .setId(502).setTitle("download_tip").setPriority(3)
                                .setCard(new CardFactory.Builder.Card() {
                                    @Override public View createView() {
                                        // Creating the view turns on the shared PushState flag
                                        // before the download-complete view is built.
                                        PushState PushState = unnamed.PushState.getInstance();
                                        PushState.enabled = true;
                                        // 下载完成提示View
                                        return new LockerDownloadCompleteView(application);
                                    }

                                    // Shows only when PushState holds at least one id; a null id
                                    // list counts as zero.
                                    @Override public boolean shouldShow() {
                                        int size = 0;
                                        PushState PushState = unnamed.PushState.getInstance();
                                        if(PushState.ids != null){
                                            size = PushState.ids.size();
                                        }
                                        return size > 0;
                                    }

                                    @Override public boolean isShowImmediately() {
                                        return true;
                                    }

                                    @Override public boolean canShow() {
                                        return true;
                                    }

                                    // Opens the download list; setFlags replaces any existing
                                    // intent flags with NEW_TASK, which is needed when launching
                                    // from the Application.
                                    @Override public void onAction(String cardEntry) {
                                        Intent intent = new Intent(application, DownloadListActivity.class);
                                        if (!(((Context) application) instanceof Activity)) {
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        }
                                        application.startActivity(intent);
                                    }
                                });

                        registry.add(defaultCard).add(topsiteHotcard).add(lockerContentView).add(downloadCountView);
                    }

                    // Points the call-reminder settings at the locker settings screen whenever the
                    // framework loads settings.
                    @Override public void onLoadSettings() {
                        CallReminderSettings.settingsActivity = LockerSettingActivity.class;
                    }

                };

                // The config must be applied before start, since start runs with the listener,
                // filler and bundle that the config also holds.
                AppContextHolder.applyConfig(this, config);
                AppContextHolder.start(this, listener, settingsFiller, processName, CoreService.class, serviceBundle, "2.1.7.1012");

                // With the policy already accepted, per-process init runs now; otherwise it waits
                // for the ProcessGate result.
                if (AppUtils.isPolicyAccepted()) {
                    initProcess(processName);
                } else {
                    final ProcessGate processGate = ProcessGate.getInstance();
                    final ProcessGate.Listener gateListener = new ProcessGate.Listener() {
                        @Override public void onResult(boolean allowed) {
                            // Only the ":core" process starts the control-strategy timer, using
                            // uptime so a wall-clock change does not shift it.
                            if (processName.equals(getPackageName() + ":core")) {
                                ControlStrategyState.startTiming(application, SystemClock.uptimeMillis());
                            }
                            // initProcess runs whatever the result is; allowed only decides
                            // whether the confirmed-country flag is stored.
                            initProcess(processName);
                            if (allowed) {
                                PushPrefs.putBoolean(application, "service_process_sp",
                                        "sp_key_has_confirm_country", true);
                            }
                        }
                    };
                    // Listeners are added under the gate's shared lock, so adding one does not
                    // race with the gate walking its list.
                    synchronized (ProcessGate.LOCK) {
                        processGate.listeners.add(gateListener);
                    }
                }
            }
        }
    }

    /**
     * Marks the holder ready before calling the subclass initializer, so code it runs sees the
     * framework as ready.
     */
    private void initProcess(String processName) {
        AppContextHolder.markReady();
        getInitializer().onResult(getPackageName(), processName);
    }
}
