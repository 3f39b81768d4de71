package unnamed;

/**
 * The stats server's addresses: register and log hosts, then the activate, log and config paths.
 */
public final class ServerUrls {

    public final String registerHost;
    public final String logHost;
    public final String activatePath;
    public final String logPath;
    public final String configPath;

    public ServerUrls(String registerHost, String logHost, String activatePath, String logPath, String configPath) {
        this.registerHost = registerHost;
        this.logHost = logHost;
        this.activatePath = activatePath;
        this.logPath = logPath;
        this.configPath = configPath;
    }
}
