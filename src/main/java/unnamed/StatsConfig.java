package unnamed;

/**
 * The analytics product id of this app, set once at start by the Application; an instance is the
 * old version's analytics config (SafetyApplication), whose subclass gives the ids and reporter.
 */
public abstract class StatsConfig {

    public static volatile String productId;

    public static void init(String id) {
        productId = id;
    }

    public final android.content.Context context;
    public final String appName;
    public final String version;
    public final String product;
    public final boolean defaultServer;

    protected StatsConfig(android.content.Context context, String appName, String version, String product, boolean defaultServer) {
        this.context = context;
        this.appName = appName;
        this.version = version;
        this.product = product;
        this.defaultServer = defaultServer;
    }

    protected abstract String getChannelId();

    public abstract String getDeviceId();

    public abstract String getUserAgent();

    protected abstract EventReporter getEventReporter();
}
