package unnamed;

/**
 * Switches of the search notification library: debug logging, and whether the notification may be
 * posted and refreshed at all.
 */
public final class SearchNotifyConfig {
    public static final boolean DEBUG = false;
    public static boolean enabled = true;
}
