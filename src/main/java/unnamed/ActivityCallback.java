package unnamed;

/**
 * Callbacks from the main screen's views (home page, menu, bookmarks) to the activity that hosts
 * them.
 */
public interface ActivityCallback {
    void onOpenUrl(String url, boolean incognito);

    void onOpenUrl(String url);

    void onAgreeChanged(boolean agree);

    void onRefreshState();

    void onStateChanged(int state);

    void onPageLoaded();

    void onSync();

    void onSearch(String query, String fromSource);
}
