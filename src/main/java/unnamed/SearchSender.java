package unnamed;

import android.content.Context;

import org.solrirel.searchprotocol.lib.SearchProtocolInfo;

/**
 * Sends a search-protocol request (engines, hot words, top sites) for a page position. The same
 * job as SearchProtocolHelper.sendRequest, which does the work.
 */
public final class SearchSender {

    private static volatile SearchSender instance;
    private final Context context;

    private SearchSender(Context context) {
        this.context = context;
    }

    public static SearchSender getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchSender.class) {
                if (instance == null) {
                    instance = new SearchSender(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void send(SearchProtocolInfo info) {
        SearchProtocolHelper.getInstance(context).sendRequest(info);
    }
}
