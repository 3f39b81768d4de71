package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The searches typed in this session, newest first, without repeats (a repeated search moves to
 * the front). At most MAX_SIZE are kept.
 */
public final class SearchHistoryManager {

    public static final int MAX_SIZE = 20;

    private static SearchHistoryManager instance;

    private final List<String> searches = new ArrayList<String>();

    private SearchHistoryManager() {
    }

    public static synchronized SearchHistoryManager getInstance() {
        if (instance == null) {
            instance = new SearchHistoryManager();
        }
        return instance;
    }

    /** Empty or blank text is not recorded. */
    public synchronized void recordSearch(String text) {
        if (TextUtils.isEmpty(text) || text.trim().length() == 0) {
            return;
        }
        String query = text.trim();
        searches.remove(query);
        searches.add(0, query);
        while (searches.size() > MAX_SIZE) {
            searches.remove(searches.size() - 1);
        }
    }

    public synchronized List<String> getRecentSearches() {
        return new ArrayList<String>(searches);
    }
}
