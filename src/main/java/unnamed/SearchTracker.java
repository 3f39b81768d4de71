package unnamed;

/**
 * What the next search is counted as: a query handed on by a paste-and-search or a history row
 * waits in pendingQuery until the search runs; query, mode, origin and channel describe the last
 * one.
 */
public final class SearchTracker {
    private static SearchTracker instance;

    public String pendingQuery;
    public String query;
    public String mode;
    public String origin;
    public String channel;

    public static synchronized SearchTracker getInstance() {
        if (instance == null) {
            instance = new SearchTracker();
        }
        return instance;
    }

    public void setPending(String query) {
        pendingQuery = query;
    }

    public void reset() {
        pendingQuery = null;
        query = null;
        mode = null;
        origin = null;
        channel = null;
    }
}
