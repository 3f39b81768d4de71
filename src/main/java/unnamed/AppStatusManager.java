package unnamed;

/**
 * Whether the UI process currently counts as active. prepare() makes sure the state exists
 * before it is read or written.
 */
public final class AppStatusManager {

    private static volatile AppStatusManager instance;

    private volatile boolean active;

    private AppStatusManager() {
    }

    public static void prepare() {
        if (instance == null) {
            synchronized (AppStatusManager.class) {
                if (instance == null) {
                    instance = new AppStatusManager();
                }
            }
        }
    }

    public static boolean isActive() {
        prepare();
        return instance.active;
    }

    public static void setActive(boolean active) {
        prepare();
        instance.active = active;
    }
}
