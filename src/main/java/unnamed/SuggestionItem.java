package unnamed;

/**
 * A site offered while typing a top site: a history or bookmark row.
 */
public final class SuggestionItem {
    public String title;
    public String url;
    public byte[] icon;
}
