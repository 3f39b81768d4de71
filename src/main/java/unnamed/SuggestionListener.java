package unnamed;

import java.util.List;

/**
 * Receives the bookmarks and history rows that match the typed text (null for no text).
 */
public interface SuggestionListener {
    void onBookmarkHistoryResults(List<HistorySearchResult> results);

    /** The search records that start with the typed text (null for no text). */
    void onSearchRecordResults(List<HistorySearchResult> results);
}
