package unnamed;

/**
 * The settings a stats module is started with: its config name, server addresses, event callback,
 * app key, optional module factory and the ad id.
 */
public abstract class BaseConfig {

    public final String configName;

    protected BaseConfig(String configName) {
        this.configName = configName;
    }

    public abstract ServerUrls getServerUrls();

    protected abstract ModuleEventCallback getEventCallback();

    public abstract String getAppKey();

    protected abstract ModuleFactory getModuleFactory();

    public abstract String getAdId();
}
