package unnamed;

/**
 * A request for a channel's news list.
 */
public class NewsListRequestParams extends NewsRequestParams {

    public NewsListRequestParams(String channelId) {
        super(channelId);
    }
}
