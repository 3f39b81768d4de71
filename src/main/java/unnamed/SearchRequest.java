package unnamed;

import android.content.Context;

/**
 * A search the user asked for (query, where it came from), and the Builder that configures the
 * search SDK: product, channel, client and the callback its events go to.
 */
public final class SearchRequest {
    public String query;
    public String source;
    public int type;
    public boolean fromIntent;
    public String extra1;
    public String extra2;

    public SearchRequest(byte flags) {
    }

    /**
     * The search SDK setup. The application fills channelId/productId/clientId and calls build;
     * the core service fills deviceId/requestId/userId and calls send. callback is the
     * StatsCallback or SearchCallback the SDK's events go to.
     */
    public static final class Builder {
        /**
         * The setup last built or sent; null before the first one.
         */
        public static Builder current;

        public String channelId;
        public int productId;
        public String clientId;
        public boolean enabled;
        public String deviceId;
        public int requestId;
        public String userId;
        public boolean showNotification;
        public String packageName;
        public Object callback;
        Context context;

        private Builder() {
        }

        public static Builder newRequest() {
            return new Builder();
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Also makes this setup the search SDK's config (SearchSdkConfig), which every
         * search-protocol request sends.
         */
        public void build(Context context) {
            SearchSdkConfig.clientId = clientId;
            SearchSdkConfig.channelId = channelId;
            SearchSdkConfig.pid = productId;
            SearchSdkConfig.packageName = packageName;
            send(context);
        }

        public void send(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
            synchronized (Builder.class) {
                current = this;
            }
        }
    }
}
