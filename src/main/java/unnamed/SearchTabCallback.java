package unnamed;

/**
 * The search result tabs (all, news, images...) beside the address bar.
 */
public interface SearchTabCallback {
    String getTabName(int index);

    int getTabPosition();

    void setSearchEngineIndex(int index);
}
