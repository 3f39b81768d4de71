package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.solrirel.searchprotocol.lib.SearchProtocolInfo;

/**
 * Sends search-protocol requests (hot words, channel hot words, top sites) for a position. The
 * protocol server is not part of this code, so a request is recorded (position, data models,
 * time) for the next exchange and nothing is fetched; the stored hot words stay as they are.
 */
public final class SearchProtocolHelper {
    private static SearchProtocolHelper instance;
    private final SharedPreferences prefs;

    private SearchProtocolHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("search_protocol_requests", Context.MODE_PRIVATE);
    }

    public static synchronized SearchProtocolHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SearchProtocolHelper(context);
        }
        return instance;
    }

    public void sendRequest(SearchProtocolInfo info) {
        if (info == null || info.pos == null) {
            return;
        }
        StringBuilder models = new StringBuilder();
        if (info.dataModelArray != null) {
            for (boolean wanted : info.dataModelArray) {
                models.append(wanted ? '1' : '0');
            }
        }
        prefs.edit().putString("models_" + info.pos, models.toString())
                .putLong("time_" + info.pos, System.currentTimeMillis()).apply();
    }
}
