package org.solrirel.litebrowser.bookmark;

/**
 * One row of the browser's history as the old home page lists it.
 */
public class BookmarkItem {
    public String title;
    public String url;
    public int visits;
}
