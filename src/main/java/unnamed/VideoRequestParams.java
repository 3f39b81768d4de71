package unnamed;

/**
 * A request for a channel's videos.
 */
public class VideoRequestParams extends NewsRequestParams {

    public VideoRequestParams(String channelId) {
        super(channelId);
    }
}
