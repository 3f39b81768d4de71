/*
 * Wires the app into an ad SDK and starts its ad loaders. init stores callback objects in static
 * holders on ControlStrategy, StarkHooks, LogCallbackHolder, SessionLogger and ConfigReader, then
 * calls initAdModules when it has an Application. initAdModules builds a native ad config and an
 * interstitial config and publishes each, with the application context, to its manager's static
 * fields. It then initialises the SDK for every listed platform. The nested classes are the
 * callback implementations, which forward to notification, locker, logging and config reading
 * helpers.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import org.saturn.stark.interstitial.CustomEventInterstitial;

/**
 * Init ad sdk
 */

public final class AdSdkInitializer {
    /**
     * Hooks the app into the ad SDK (control strategy listener, log, session log, locker condition
     * and config reader callbacks), then starts the ad modules.
     */
    public static void init(Context context) {
        // A null context leaves every hook unset and starts no ad module.
        if (context == null) {
            return;
        }
        // Hooks hold the application context when there is one, so they do not keep an Activity
        // alive; the given context is used only when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ControlStrategy.listener = new AdControlListener(app);
        StarkHooks.emptyListener = new StarkEmptyListener();
        LogCallbackHolder.callback = new StarkLogCallback();
        SessionLogger.callback = new StarkSessionLogCallback();
        StarkHooks.lockerCondition = new LockerSettingsCondition(app);
        ConfigReader.callback = new ConfigValueReaderCallback();
        // Ad modules need an Application; when the chosen context is not one, only the hooks are
        // installed.
        if (app instanceof Application) {
            initAdModules((Application) app);
        }
    }

    /**
     * Runs the native ad setup before the interstitial setup. Any exception that escapes either
     * part is caught by the outer handler and dropped, so a failure leaves the later steps undone
     * without telling the caller.
     */
    public static void initAdModules(Application application) {
        try {
            // Init ad-loaders
            AdConfig.AdConfigBuilder adBuilder = new AdConfig.AdConfigBuilder()
                    .addPlatform(AdPlatform.MOBPOWER_NATIVE)
                    .addPlatform(AdPlatform.INMOBI_BANNER)
                    .addPlatform(AdPlatform.INMOBI_NATIVE)
                    .addPlatform(AdPlatform.BAT_NATIVE)
                    .addPlatform(AdPlatform.MOPUB_NATIVE);
            // The callback's isAllowed answer is built from a stored country and from remote
            // config values.
            adBuilder.callback = new OneTapCallback(application);

            AdConfig adConfig = new AdConfig(adBuilder);
            // The manager's context and config are both set before the loader loop below runs.
            if (application != null) {
                AdManager.context = application.getApplicationContext();
            }
            AdManager.config = adConfig;

            // Init ad-loader sdk
            ArrayList<AdPlatform> adPlatforms = adConfig.builder.platforms;
            // Each platform is initialised in its own try block, so a loader that throws does not
            // stop the others, and its error is discarded.
            if (adPlatforms != null) {
                for (AdPlatform platform : adPlatforms) {
                    try {
                        AdLoaderFactory.create(platform.loaderClass)
                                .init(application);
                    } catch (Exception ignored) {

                    }
                }
            }

            InterstitialConfig.InterstitialConfigBuilder interstitialBuilder = new InterstitialConfig.InterstitialConfigBuilder()
                    .addPlatform(InterstitialPlatform.INMOBI_INTERSTITIAL)
                    .addPlatform(InterstitialPlatform.MOPUB_INTERSTITIAL);

            InterstitialConfig interstitialConfig = new InterstitialConfig(interstitialBuilder);
            if (application != null) {
                InterstitialManager.context = application.getApplicationContext();
            }
            InterstitialManager.config = interstitialConfig;

            // Init interstitial sdk
            ArrayList<InterstitialPlatform> interstitialPlatforms = interstitialConfig.builder.platforms;
            if (interstitialPlatforms != null) {
                // Unlike the loader loop above, one try covers the whole interstitial loop, so an
                // exception from one platform skips every platform after it.
                try {
                    for (InterstitialPlatform platform : interstitialPlatforms) {
                        CustomEventInterstitial interstitial = InterstitialFactory.create(platform.className);
                        // A platform whose class could not be created (null), or that reports no
                        // support, is skipped without initialising its SDK.
                        if (interstitial != null && interstitial.isSupprot()) {
                            interstitial.initSdk(application);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reacts to the control strategy's start, stop, enable and disable events by switching the app
     * lock and the notification features.
     */
    public static final class AdControlListener implements ControlListener {
        final Context context;

        public AdControlListener(Context context) {
            this.context = context;
        }

        @Override
        public final void onStart() {
            // While the strategy runs, the app lock and both notification paths are turned off.
            AppLockController.setEnabled(context, false);
            NotificationController.disableNotification(context);
            NotificationController.disableNotificationService(context);
        }

        @Override
        public final void onStop() {
            // On stop the app lock is not simply switched back on: it takes NotifyAdsManager's
            // enabled state, while notifications are switched back on.
            AppLockController.setEnabled(context, NotifyAdsManager.getInstance(context).isEnabled());
            NotificationController.enableNotification(context);
            NotificationController.enableNotificationService(context);
        }

        @Override
        public final void onEnable() {
            // Enable and disable only toggle notifications, so the app lock stays as onStart or
            // onStop left it.
            NotificationController.disableNotification(context);
            NotificationController.disableNotificationService(context);
        }

        @Override
        public final void onDisable() {
            NotificationController.enableNotification(context);
            NotificationController.enableNotificationService(context);
        }
    }

    public static final class StarkEmptyListener implements EmptyListener {
    }

    public static final class StarkLogCallback implements LogCallbackHolder.LogCallback {
        @Override
        public final void logEvent(int eventId, Bundle b) {
            StarkLogger.logEvent(eventId, b);
        }

        @Override
        public final void logEventRemote(int eventId, Bundle b) {
            StarkLogger.logEventRemote(eventId, b);
        }
    }

    /**
     * Session events go to the StarkSDK logger the same way StarkLogCallback's do, except that
     * remote session events carry no id of their own.
     */
    public static final class StarkSessionLogCallback implements SessionLogger.SessionLogCallback {
        @Override
        public final void logEvent(int eventId, Bundle b) {
            StarkLogger.logEvent(eventId, b);
        }

        @Override
        public final void logRemoteEvent(Bundle b) {
            // Every remote session event is sent under this one fixed event id, whatever the
            // caller logs.
            StarkLogger.logEventRemote(67245685, b);
        }
    }

    /**
     * Lets the SDK ask whether the locker is on, by reading LockerSettings with the stored
     * application context.
     */
    public static final class LockerSettingsCondition implements LockerCondition {
        final Context context;

        public LockerSettingsCondition(Context context) {
            this.context = context;
        }

        @Override
        public final boolean isLockerEnabled() {
            return LockerSettings.isEnabled(context);
        }
    }

    /**
     * Answers the SDK's config lookups from ConfigValueReader; the Context argument of every
     * method is ignored.
     */
    public static final class ConfigValueReaderCallback implements ConfigReader.ConfigReaderCallback {

        @Override
        public final String getString(Context context, String key, String defValue) {
            return ConfigValueReader.getString(key, defValue);
        }

        @Override
        public final long getLong(Context context, String key, long defValue) {
            return ConfigValueReader.getLong(key, defValue);
        }

        @Override
        public final int getInt(Context context, String key, int defValue) {
            // Ints are read through getLong and narrowed by a cast that keeps the low 32 bits, so
            // a stored 4294967297 comes back as 1. The catch repeats the same call, so if it
            // throws again the exception reaches the caller.
            long val = defValue;
            int realVal = defValue;
            try {
                realVal = (int) ConfigValueReader.getLong(key, val);
            } catch (Exception e) {
                realVal = (int) ConfigValueReader.getLong(key, defValue);
            }
            return realVal;
        }

        @Override
        public final double getDouble(Context context, String key, double defaultValue) {
            return ConfigValueReader.getDouble(key, defaultValue);
        }
    }
}
