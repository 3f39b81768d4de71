package unnamed;

import android.app.Application;
import android.content.Context;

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
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ControlStrategy.listener = new AdSdkInitializer$1(app);
        StarkHooks.emptyListener = new AdSdkInitializer$2();
        LogCallbackHolder.callback = new AdSdkInitializer$3();
        SessionLogger.callback = new AdSdkInitializer$4();
        StarkHooks.lockerCondition = new AdSdkInitializer$5(app);
        ConfigReader.callback = new AdSdkInitializer$6();
        if (app instanceof Application) {
            initAdModules((Application) app);
        }
    }

    /**
     * Sets up the ad and interstitial managers, then initialises each platform's SDK. Any
     * exception is swallowed, so a failure here never reaches the caller.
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
            // This callback decides whether ads are allowed; see OneTapCallback.isAllowed.
            adBuilder.callback = new OneTapCallback(application);

            AdConfig adConfig = new AdConfig(adBuilder);
            // A null application leaves the manager context as it was, but the config is still
            // installed.
            if (application != null) {
                AdManager.context = application.getApplicationContext();
            }
            AdManager.config = adConfig;

            // Init ad-loader sdk
            ArrayList<AdPlatform> adPlatforms = adConfig.builder.platforms;
            if (adPlatforms != null) {
                for (AdPlatform platform : adPlatforms) {
                    try {
                        // Each loader has its own try, so one failing platform does not stop the
                        // others.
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
                // Here a single try wraps the whole loop, so the first exception skips the
                // remaining interstitial platforms.
                try {
                    for (InterstitialPlatform platform : interstitialPlatforms) {
                        CustomEventInterstitial interstitial = InterstitialFactory.create(platform.className);
                        // A platform whose class could not be created, or which reports no
                        // support, is skipped.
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
}
