package unnamed;

/**
 * What the home page's views ask of the browser: the active tab, loading or opening text, and a
 * refresh of the home page state. The main view implements it.
 */
public interface BrowserUiController {

    /** The active tab; urlClick is that tab. */
    final class ActiveTab {
        public final OnUrlClick urlClick;

        public ActiveTab(OnUrlClick urlClick) {
            this.urlClick = urlClick;
        }
    }

    ActiveTab getActiveTab();

    /** Loads url (or searches the text) in the current tab; from tells where it came from. */
    void loadUrl(String url, int from);

    /** Opens the address bar with text; showSearch true opens it in search mode. */
    void openUrl(String text, boolean showSearch);

    void updateHomeState();
}
