package org.solrirel.litebrowser.bookmark;

/**
 * What the bookmark screen tells the browser screen: a link to open, a bookmark or folder chosen,
 * and the edit mode entered or left.
 */
public interface BookmarkEditCallback {

    void openUrl(String url);

    void onBookmarkSelected(String title, boolean isFolder);

    void onClearSelection(boolean needClearID);

    void onFolderSelected(String folder);

    void onEditModeExited();

    void onEditModeEntered();
}
