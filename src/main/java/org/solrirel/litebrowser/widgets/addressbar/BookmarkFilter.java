package org.solrirel.litebrowser.widgets.addressbar;

import android.content.Context;

/**
 * Bookmarks whose title or address holds the typed text; the rows go to the suggestion adapter.
 */
public class BookmarkFilter extends HistoryFilter {

    public BookmarkFilter(Context context, AddressSuggestionAdapter adapter) {
        super(context, adapter, 1);
    }
}
