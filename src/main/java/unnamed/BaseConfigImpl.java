/*
 * Configuration handed to a base SDK: app key, server addresses, event routing and advertising id.
 * The constructor always leaves moduleFactory null, so getModuleFactory returns null.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

/**
 * Base config impl
 */

public final class BaseConfigImpl extends BaseConfig {
    final String appKey;
    final ModuleFactory moduleFactory;
    final Application application;

    public BaseConfigImpl(String configName, String appKey, Application application) {
        super(configName);
        this.appKey = appKey;
        this.moduleFactory = null;
        this.application = application;
    }

    @Override
    public final ServerUrls getServerUrls() {
        // A new ServerUrls is built on each call from two fixed hosts followed by three fixed
        // paths, in the order its constructor takes them.
        String registerUrl1 = "http://register1.server.example";
        String logUrl1 = "http://u.server.example";
        String activateUrl = "/v1/r/ra";
        String logUrl = "/v2/c/u";
        String configUrl = "/v2/f/u";

        return new ServerUrls(registerUrl1, logUrl1, activateUrl, logUrl, configUrl);
    }

    @Override
    protected final ModuleEventCallback getEventCallback() {
        // Each event goes to the LogManager named by loggerName, so the SDK picks the destination
        // logger for each event.
        return new ModuleEventCallback() {

            @Override
            public final void onEvent(int eventId, String loggerName, Bundle bundle) {
                LogManager.get(loggerName).log(eventId, bundle);
            }
        };
    }

    @Override
    public final String getAppKey() {
        return appKey;
    }

    @Override
    protected final ModuleFactory getModuleFactory() {
        return moduleFactory;
    }

    @Override
    public final String getAdId() {
        return AdIdProvider.getAdId(application, null);
    }
}
