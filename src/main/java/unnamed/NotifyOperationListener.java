/*
 * Callbacks that SearchServiceConnector.dispatchIntent invokes when the search-bar notification is
 * clicked.
 */
package unnamed;

public interface NotifyOperationListener {
    public void onSearchWord(String keyWord);
    public void onOpenSearch();
    public void onOpenSettings();
    public void onOpenUrl(String url);
}
