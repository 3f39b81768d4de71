package unnamed;

/**
 * Told by a channel's news list (NewsListFragment) when its items came, so the news centre knows
 * which of its first two pages already hold news.
 */
public interface NewsListListener {
    void onNewsLoaded(int position, boolean isCached);
}
