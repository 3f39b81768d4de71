package unnamed;

/**
 * Taps on the rows of a news list (NewsFeedAdapter): an item's link with its channel id, or the
 * usage-permission card.
 */
public interface NewsClickListener {
    void onItemClick(String url, int categoryId);

    void onAuthorityGuideClick();
}
