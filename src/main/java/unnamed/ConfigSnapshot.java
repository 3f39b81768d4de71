package unnamed;

/**
 * The remote config source in use; RemoteConfigParams reads through it.
 */
public final class ConfigSnapshot {

    public final ConfigSource source;

    public ConfigSnapshot(ConfigSource source) {
        this.source = source;
    }

    public static final class SnapshotHolder {
        public static volatile ConfigSnapshot instance;
    }
}
