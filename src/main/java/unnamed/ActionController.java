package unnamed;

/**
 * What the browser's views ask of the main screen: open or search text, drive the address bar and
 * its current tab, and the option menu / page-check actions. The main view implements it.
 */
public interface ActionController {

    /** The tab the address bar shows; tabInfo is that tab. */
    final class CurrentTab {
        public final OnUrlClick tabInfo;

        public CurrentTab(OnUrlClick tabInfo) {
            this.tabInfo = tabInfo;
        }
    }

    /** The current tab, or null when there is none. */
    CurrentTab getCurrentTab();

    void openUrl(String url);

    void search(String query);

    void loadUrl(String input);

    void refresh(boolean reload);

    void insertText(String text);

    void moveCursor(int offset);

    void onAddressBarFocused();

    void onCancelClicked();

    void onInputTextChanged(String text);

    void onMoreClicked();

    void onSearchEngineClicked();

    void setSuggestionAd(TabPreview ad);

    void setWaitForAd(boolean wait);

    void updateAddress(String url, String title, String originalUrl);

    boolean isNewsCenterEnabled();

    void onOptionMenuHidden();

    void closeUnsafePage();
}
