package unnamed;

/**
 * What the bookmark and history lists ask of the screen that hosts them.
 */
public interface BookmarkHistoryCallback {
    void openUrl(String url);

    void addToQuickLinks(String title, String url);

    void updateHomeSite(String name, boolean toHome);

    void onSelectAllChanged(boolean selected);

    void onItemCountChanged();

    void onDataChanged();

    void onHistoryEmpty();

    void onSelectedCountChanged(int selectedCount);
}
