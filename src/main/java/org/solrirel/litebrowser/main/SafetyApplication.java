/*
 * Application class that sets up analytics, Rx, an SDK initializer, the browser environment and a
 * virus scanner at process start, unless the stats SDK says to skip setup. Lifecycle callbacks
 * count started activities. When the count drops to zero, a timer marks the session expired in
 * PasswordManager after five minutes, and starting any activity cancels that timer. appContext is
 * published statically in attachBaseContext so that other classes can reach it through
 * getAppContext.
 */
package org.solrirel.litebrowser.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.rommel.rx.Rx;
import com.su.per.speed.browser.R;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.alex.analytics.AnalyticsLogger;

import unnamed.UserAgentProvider;
import unnamed.VirusScanner;
import unnamed.StatsSdk;
import unnamed.StatsConfig;
import unnamed.EventReporter;
import unnamed.DeviceInfoUtil;
import unnamed.BrowserEnvironment;
import unnamed.ChannelHelper;
import unnamed.PasswordManager;
import unnamed.SdkInitializer;

/**
 * SafetyApplication, application entry
 */
public class SafetyApplication extends Application {
    private static String TAG = "SafetyApplication";

    // activity count
    private int activityCount = 0;

    private Timer idleTimer;

    private Set<String> sessionKeys = new HashSet<String>();

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * This is set in attachBaseContext, before onCreate, and never cleared; it is null until the
     * base context is attached.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext = this;
        SdkInitializer.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // When the skip check is true, none of the setup below runs, including the lifecycle
        // callbacks, so the idle timeout never fires in that process.
        if (StatsSdk.shouldSkipInit()) {
            return;
        }

        initAnalytics(this);
        Rx.init(this);
        SdkInitializer.init();
        registerLifecycleCallbacks();

        BrowserEnvironment.prepare();
        BrowserEnvironment.init(this);

        VirusScanner.init(getApplicationContext(), new UserAgentProvider() {

            @Override
            public String getUserAgent() {
                // The user agent is read again on each call through the static application
                // context.
                String userAgent = DeviceInfoUtil.getUserAgent(appContext);
                return userAgent;
            }
        });
    }

    private static void initAnalytics(Application app) {
        // The overrides supply the channel, the device id, the user agent and a reporter that
        // routes each event to the AnalyticsLogger for its tag.
        StatsSdk.init(app, new StatsConfig(app, app.getString(R.string.app_name), "2.0.0.1018", "SuperBrowser", true) {
            @Override
            protected String getChannelId() {
                return ChannelHelper.getChannelId(app);
            }

            @Override
            public String getDeviceId() {
                return DeviceInfoUtil.getDeviceId(app);
            }

            @Override
            public String getUserAgent() {
                return DeviceInfoUtil.getUserAgent(app);
            }

            @Override
            protected EventReporter getEventReporter() {
                return new EventReporter() {
                    @Override
                    public void logEvent(int id, String tag, Bundle parameters) {
                        AnalyticsLogger
                                .of(tag).log(id, parameters);
                    }
                };
            }
        });
    }

    private void registerLifecycleCallbacks() {
        // check if activity is the first one, and last activity
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A pending idle timer is cancelled on any start, so coming back within the
                // timeout keeps the session. Cancelling a Timer that has already run or been
                // cancelled has no further effect.
                if (idleTimer != null) {
                    idleTimer.cancel();
                }

                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Start and stop calls pair up, so zero means no activity is started. Switching
                // screens starts the new activity before the old one stops, so the count goes 1,
                // 2, 1 and the timer is not scheduled.
                activityCount--;
                if (activityCount == 0) {
                    idleTimer = new Timer();
                    IdleTimerTask task = new IdleTimerTask();
                    // 300000 ms is five minutes. A new Timer is created each time because a
                    // cancelled Timer cannot schedule again.
                    idleTimer.schedule(task, 300000L);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * The task runs on the Timer's background thread, not the main thread.
     */
    public class IdleTimerTask extends TimerTask {

        @Override
        public void run() {
            resetSessionFlag();
        }

    }

    /**
     * Only the expired flag is set here; the code that reads the flag decides what an expired
     * session means.
     */
    private void resetSessionFlag() {
        PasswordManager.getInstance(this).setSessionExpired(true);
    }
}
