package org.solrirel.litebrowser.bookmark;

import java.util.ArrayList;

/**
 * Told the most visited sites once they are read from the history; null when they are not to be
 * shown.
 */
public interface MostVisitListener {
    void onVisitsLoaded(ArrayList<BookmarkItem> visits);
}
