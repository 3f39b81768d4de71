package unnamed;

/**
 * What the news centre asks the feed for: which user of the feed (channelId, "news_center" or
 * "locker"), the channel (cateId), the page and its size, whether it refreshes, and whether the
 * channel answer brings the menu channels.
 */
public class NewsRequestParams {
    private final String channelId;
    private int withMenu;
    private int limit = 10;
    public int cateId;
    public int page;
    public boolean refresh;

    public NewsRequestParams(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getWithMenu() {
        return withMenu;
    }

    public void setWithMenu(int withMenu) {
        this.withMenu = withMenu;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
