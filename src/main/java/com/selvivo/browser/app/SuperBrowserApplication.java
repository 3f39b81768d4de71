/*
 * Sets up the app per process: the same Application class runs in the main UI process and in the
 * ":core" process, and it branches on the current process name. attachBaseContext stores the
 * static appContext, and every callback below reads it. onCreate starts stats and installs the
 * splash callbacks in all processes. In the core process it then builds the splash config and the
 * link helper. In the UI process it registers lifecycle tracking of PrivacyBaseActivity screens
 * and runs two background init tasks. The second of those tasks sets uiInitDone and marks
 * AppStatusManager active. getInitializer returns the callback that configures search, starts
 * CoreService and builds the content config. Both startActivity overrides pass each intent through
 * IntentInterceptor first.
 */
package com.selvivo.browser.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.velsania.incubator.data.ContentUniversalConfig;
import com.velsania.incubator.data.Integration;
import com.selvivo.browser.R;
import com.selvivo.browser.main.AppEnterActivity;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.privacy.ui.activity.PrivacyBaseActivity;
import com.selvivo.browser.publiclibraryinit.PublicApplication;
import com.selvivo.browser.service.CoreService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.lausanne.Lausanne;
import org.saturn.stark.fbhelper.StarkFbHelper;
import org.solrirel.searchprotocol.lib.SearchProtocolInfo;

import unnamed.AdConfig;
import unnamed.AdSdkInitializer;
import unnamed.AppStatusManager;
import unnamed.BrowserInit;
import unnamed.BrowserInitializer;
import unnamed.BrowserResolver;
import unnamed.BrowserUrls;
import unnamed.CityChooser;
import unnamed.ContextInit;
import unnamed.DeviceIdentity;
import unnamed.DeviceInfoProvider;
import unnamed.FacebookLinker;
import unnamed.FbPrefs;
import unnamed.IntentInterceptor;
import unnamed.IoUtils;
import unnamed.LockerSettings;
import unnamed.NewsPrefs;
import unnamed.PairCallback;
import unnamed.ResourceInit;
import unnamed.SearchRequest;
import unnamed.SearchSender;
import unnamed.SplashConfig;
import unnamed.SplashDismissListener;
import unnamed.SplashEndListener;
import unnamed.SplashExtraListener;
import unnamed.SplashHolder;
import unnamed.SplashManager;
import unnamed.StatsCallback;
import unnamed.StatsConfig;
import unnamed.StatsLogger;
import unnamed.TaskExecutor2;
import unnamed.ThemeConfig;

public class SuperBrowserApplication extends PublicApplication {

    /**
     * Holds the base context given to attachBaseContext, not the Application object. It is null
     * until that call, so any code that reads it must run after attachment.
     */
    public static Context appContext;

    private static final String TAG = SuperBrowserApplication.class.getSimpleName();
    private static boolean initialized;

    private ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Holds the simple class names of PrivacyBaseActivity screens that have been started and not
     * yet stopped or destroyed. Because it is a set keyed by class name, two live instances of the
     * same class share one entry.
     */
    Set<String> activityNames = new HashSet<String>();
    /**
     * Written on a TaskExecutor2 worker thread and read in onActivityStarted on the main thread.
     * volatile makes the worker's write visible to the main thread.
     */
    private volatile boolean uiInitDone;

    @Override
    public final PairCallback getInitializer() {
        // onResult receives a process flag and a process name. The search, service and
        // package-receiver steps run whatever those values are. The content config step is built
        // only when the flag is not the empty string, and its module id depends on whether the
        // name is the ":core" process.
        return new PairCallback() {
            @Override
            public final void onResult(String processFlag, String processName) {
                SearchRequest.Builder builder = SearchRequest.Builder.newRequest();
                builder.channelId = DeviceIdentity.getChannelId(appContext);
                // This product id matches the "11001" passed to StatsConfig.init in onCreate.
                builder.productId = 11001;
                builder.clientId = DeviceIdentity.getClientId(appContext);
                builder.enabled = true;
                builder.callback = new StatsCallback() {
                    @Override
                    public final void onEvent(int eventId, Bundle bundle) {
                        StatsLogger.sendEvent(eventId, bundle);
                    }
                };
                builder.packageName = "com.su.per.speed.browser";
                builder.build(appContext);

                SearchProtocolInfo spi = new SearchProtocolInfo();
                spi.pos = "homepage";
                spi.setRequestAll();
                SearchSender.getInstance(appContext).send(spi);

                Intent intentCore = new Intent(appContext, CoreService.class);
                appContext.startService(intentCore);

                StarkFbHelper fbHelper = StarkFbHelper.a(appContext);
                // The package list is built only when the int pref c.fb.hp.e is exactly 1 and the
                // id string is non-empty. Because of short-circuit evaluation, getIds is not read
                // at all when the flag is off.
                final boolean isFbLoginOptimizeOpen = FbPrefs.getInstance(fbHelper.a).getInt("c.fb.hp.e", 0) == 1;
                final boolean isTargetCommercialSos = isFbLoginOptimizeOpen
                        && !TextUtils.isEmpty(FbPrefs.getInstance(fbHelper.a).getIds());

                if (isTargetCommercialSos) {
                    fbHelper.b = new ArrayList<String>(5);
                    fbHelper.c = new StarkFbHelper.FbHelperPackageReceiver(fbHelper);
                    // String.split never returns null, and for the non-empty string required above
                    // it yields at least one element. So the list is always replaced by the split
                    // values; for example, "p1,p2" gives [p1, p2].
                    String[] idPkgNames = FbPrefs.getInstance(fbHelper.a).getIds().split(",");
                    if (null != idPkgNames && idPkgNames.length > 0) {
                        List<String> tempPkgName = Arrays.asList(idPkgNames);
                        if (null != tempPkgName && !tempPkgName.isEmpty()) {
                            fbHelper.b.clear();
                            fbHelper.b.addAll(tempPkgName);
                        }
                    }

                    fbHelper.a();
                    if (null != fbHelper.c) {
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                        // Package added and removed broadcasts carry a package: data URI. Without
                        // this scheme, a filter that lists only the actions would not match them.
                        intentFilter.addDataScheme("package");

                        try {
                            fbHelper.a.registerReceiver(fbHelper.c, intentFilter);
                        } catch (Exception e) {
                        }
                    }
                }

                if (!"".equals(processFlag)) {
                    // The exact process name, for example "<package>:core", selects which
                    // Integration the content config receives.
                    final String coreProcessName = getPackageName() + ":core";
                    if (processName.equals(coreProcessName)) {
                        new ContentUniversalConfig.Builder(appContext)
                                .setCacheAvailable(false)
                                .setIntegration(new Integration() {
                                    @Override
                                    public final int getProductId() {
                                        return 117;
                                    }

                                    @Override
                                    public final int getModuleId() {
                                        // The module id is read from NewsPrefs on every call,
                                        // defaulting to 2. The non-core branch below always
                                        // reports 1.
                                        return NewsPrefs.getInstance(appContext).getInt("news.module.id", 2);
                                    }

                                    @Override
                                    public final String clientId() {
                                        return DeviceIdentity.getClientId(appContext);
                                    }

                                    @Override
                                    public final String getChannelId() {
                                        return DeviceIdentity.getChannelId(appContext);
                                    }
                                })
                                .build();
                    } else {
                        new ContentUniversalConfig.Builder(appContext)
                                .setCacheAvailable(false)
                                .setIntegration(new Integration() {
                                    @Override
                                    public final int getProductId() {
                                        return 117;
                                    }

                                    @Override
                                    public final int getModuleId() {
                                        return 1;
                                    }

                                    @Override
                                    public final String clientId() {
                                        return DeviceIdentity.getClientId(appContext);
                                    }

                                    @Override
                                    public final String getChannelId() {
                                        return DeviceIdentity.getChannelId(appContext);
                                    }
                                })
                                .build();
                    }
                }
            }
        };
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ContextInit.attach(base);
        // Assigned before onCreate runs, so the callbacks created in onCreate and getInitializer
        // can rely on it.
        appContext = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // When the process name is null, the whole per-process block below is skipped. Only stats
        // and the splash callbacks are then set up.
        final String processName = IoUtils.getProcessName();

        StatsConfig.init("11001");

        SplashManager.Callback callback = new SplashManager.Callback() {
            // Opens the help URL with an explicit browser component, chosen in the order
            // preferredBrowser, then chromeBrowser, then fallbackBrowser. If none is resolved, the
            // intent stays implicit. If starting it throws, one retry uses a plain ACTION_VIEW
            // intent.
            @Override
            public final void openHelpUrl() {
                BrowserUrls browserUrls = BrowserUrls.getInstance(appContext);

                String s = browserUrls.getHelpUrl();

                Context context = SuperBrowserApplication.this.getApplicationContext();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The flag is needed because this is started from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(s));

                // Must run before the static browser fields are read, since those fields are what
                // it fills in.
                BrowserResolver.resolveBrowsers(context);

                try {
                    if (BrowserResolver.preferredBrowser != null) {
                        intent.setClassName(BrowserResolver.preferredBrowser.packageName, BrowserResolver.preferredBrowser.name);
                    } else if (BrowserResolver.chromeBrowser != null) {
                        intent.setClassName(BrowserResolver.chromeBrowser.packageName, BrowserResolver.chromeBrowser.name);
                    } else if (BrowserResolver.fallbackBrowser != null) {
                        intent.setClassName(BrowserResolver.fallbackBrowser.packageName, BrowserResolver.fallbackBrowser.name);
                    }

                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            }

            @Override
            public final void openMainActivity() {
                Intent actIntent = new Intent(SuperBrowserApplication.this.getApplicationContext(), SuperBrowserActivity.class);
                actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This calls this class's own startActivity override, so IntentInterceptor also
                // sees the main activity intent.
                SuperBrowserApplication.this.startActivity(actIntent);
            }

            @Override
            public final void openAppEnter() {
                Intent intent = new Intent(SuperBrowserApplication.this.getApplicationContext(), AppEnterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SuperBrowserApplication.this.startActivity(intent);
            }

            @Override
            public final boolean isLockerEnabled() {
                return LockerSettings.isEnabled(appContext);
            }

            // The enabled state is written through CityChooser, while isLockerEnabled reads it
            // through LockerSettings.
            @Override
            public final void setLockerEnabled(boolean enabled) {
                CityChooser.setLockerEnabled(appContext, enabled);
            }
        };

        SplashExtraListener listener = new SplashExtraListener() {};

        // These static fields are set in every process, before the process-name branches.
        SplashManager.callback = callback;
        SplashManager.listener = listener;

        if (null != processName) {
            // core background service process
            final String coreProcessName = getPackageName() + ":core";
            if (processName.equals(coreProcessName)) {
                SplashConfig.Builder builder1 = new SplashConfig.Builder();

                // The builder fields must all be set before the SplashConfig constructor below
                // receives the builder.
                builder1.splashType = 3;

                builder1.backgroundColor = R.color.splash_welcome_color;
                builder1.logo = R.drawable.splash_logo;
                builder1.welcomeName = R.drawable.splash_welcome_name;
                builder1.adName = R.drawable.splash_ad_name;

                builder1.deviceInfo = new DeviceInfoProvider() {
                    @Override
                    public final List<String> getAppList() {
                        return DeviceIdentity.getAppList(appContext);
                    }

                    @Override
                    public final String getChannelId() {
                        return DeviceIdentity.getChannelId(appContext);
                    }

                    @Override
                    public final String getRegion() {
                        return DeviceIdentity.getRegion(appContext);
                    }

                    @Override
                    public final byte[] getSignatureHash() {
                        return Lausanne.getInstance().getSignatureHash();
                    }

                    @Override
                    public final String getClientId() {
                        return DeviceIdentity.getClientId(appContext);
                    }
                };

                // Starts SuperBrowserActivity from appContext when the splash ends. NEW_TASK is
                // needed because appContext is not an Activity.
                builder1.launcher = new SplashEndListener() {
                    @Override
                    public final void onSplashEnd() {
                        Intent intent = new Intent(appContext, SuperBrowserActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                    }
                };
                // dismiss listener
                builder1.dismissListener = new SplashDismissListener() {};

                SplashHolder.config = new SplashConfig(builder1);
            }

            if (getPackageName().equals(processName)) {
                // ui process
                lifecycleCallbacks = new ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    }

                    // A screen start marks the app active only once the second init task has
                    // finished or the app is already active. Before init completes, a start only
                    // records the name, and the init task sets active itself when it finishes.
                    // Each read or write of AppStatusManager is preceded by prepare(), and the
                    // whole file keeps that order.
                    @Override
                    public void onActivityStarted(Activity activity) {
                        if (activity instanceof PrivacyBaseActivity) {
                            activityNames.add(activity.getClass().getSimpleName());
                            AppStatusManager.prepare();
                            boolean isActive = AppStatusManager.isActive();
                            if (uiInitDone || isActive) {
                                AppStatusManager.prepare();
                                AppStatusManager.setActive(true);
                            }
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        if (activity instanceof PrivacyBaseActivity) {
                            activityNames.remove(activity.getClass().getSimpleName());
                            AppStatusManager.prepare();
                            boolean isActive = AppStatusManager.isActive();
                            // Worked cases: if the last name is removed, active becomes false; if
                            // names remain and the app is active, true is written again; if names
                            // remain and it is inactive, nothing is written.
                            if (activityNames.isEmpty() || isActive) {
                                AppStatusManager.prepare();
                                AppStatusManager.setActive(!activityNames.isEmpty());
                            }
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        if (activity instanceof PrivacyBaseActivity) {
                            // Removing a name that is no longer present leaves a HashSet
                            // unchanged. So a stop followed by a destroy of the same screen is not
                            // counted twice.
                            activityNames.remove(activity.getClass().getSimpleName());
                            AppStatusManager.prepare();
                            boolean isActive = AppStatusManager.isActive();
                            if (activityNames.isEmpty() || isActive) {
                                AppStatusManager.prepare();
                                AppStatusManager.setActive(!activityNames.isEmpty());
                            }
                        }
                    }
                };
                // Registered only in the UI process; onTerminate unregisters the same object.
                registerActivityLifecycleCallbacks(lifecycleCallbacks);

                TaskExecutor2.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Context context = appContext;
                        ThemeConfig.getInstance();
                        AdConfig.init(context);
                        BrowserInitializer.init(context);
                    }
                });

                // uiInitDone covers only this task's steps. Whether the first task has finished
                // depends on how TaskExecutor2 runs its tasks.
                TaskExecutor2.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Context context = appContext;
                        ResourceInit.init();
                        AdSdkInitializer.init(context);

                        BrowserInit.init(context);
                        uiInitDone = true;
                        AppStatusManager.prepare();
                        AppStatusManager.setActive(true);
                    }
                });

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // Below API 21, CookieSyncManager has to be created before WebView cookies are
                    // synced.
                    CookieSyncManager.createInstance(this);
                }
            }

            // core background service process
            if (processName != null && processName.equals(getPackageName() + ":core")) {
                // The link helper is set up only in the core process, in addition to the splash
                // config built for that process above.
                FacebookLinker.init(appContext, "http://link.example/page", "YOUR_FACEBOOK_APP_ID");
            }
        }
    }

    public static void setInitialized(boolean initialized) {
        SuperBrowserApplication.initialized = initialized;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void startActivity(Intent intent) {
        // IntentInterceptor receives the intent before the platform starts the activity. The
        // overload below handles the options variant the same way.
        IntentInterceptor.intercept(this, intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        IntentInterceptor.intercept(this, intent);
        super.startActivity(intent, options);
    }

}
