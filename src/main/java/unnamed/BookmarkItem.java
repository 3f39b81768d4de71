package unnamed;

/**
 * One row of the bookmarks table with bookmark = 1.
 */
public class BookmarkItem {
    public long id;
    public String name;
    public String url;
    public boolean selected;
}
