/*
 * Holds one suggestion row; type is 1 for a bookmark, 2 for history, 3 for a search record.
 */
package unnamed;

public final class HistorySearchResult {
    public int type;
    public String title;
    public String url;
    public byte[] favicon;
    public String touchIconUrl;
    public String subtitle;
}
