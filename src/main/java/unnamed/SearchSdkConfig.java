package unnamed;

/**
 * The search SDK's config: who asks (client id, channel, product id, package). The app fills it
 * at its start through SearchRequest.Builder.build; SearchRequestParams sends it with every
 * search-protocol request.
 */
public final class SearchSdkConfig {
    public static String clientId = "";
    public static String channelId = "";
    public static int pid;
    public static String packageName = "";

    private SearchSdkConfig() {
    }
}
