package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selvivo.browser.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.solrirel.searchprotocol.lib.SearchProtocolInfo;
import org.solrirel.searchprotocol.lib.TopSiteInfo;

/**
 * Sends search-protocol requests for a position: POSTs SearchRequestParams.toJson() with the
 * position and the wanted modules to the search-protocol server, off the calling thread, and
 * stores the answer ({"<position>": {"engine": [...], "hotword": [...], "topsite": [...]}}):
 * hot words under the position's channel (HotWordManager), top sites under the position
 * (TopSiteRepository), engines (SearchEngineBase). A failed request keeps what was stored. The
 * server is the setting "server_url" of the preferences "search_protocol", else the string
 * search_protocol_server_url.
 */
public final class SearchProtocolHelper {
    static final String PREFS = "search_protocol";
    static final String KEY_SERVER = "server_url";
    private static SearchProtocolHelper instance;
    private final Context context;

    private SearchProtocolHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SearchProtocolHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SearchProtocolHelper(context);
        }
        return instance;
    }

    public void sendRequest(SearchProtocolInfo info) {
        sendRequest(info, null);
    }

    /**
     * done, when given, runs on the main thread once the answer is stored or the request failed.
     */
    public void sendRequest(final SearchProtocolInfo info, final Runnable done) {
        if (info == null || info.pos == null) {
            return;
        }
        TaskExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request(info);
                } catch (Exception ignored) {
                }
                if (done != null) {
                    new Handler(Looper.getMainLooper()).post(done);
                }
            }
        });
    }

    /** One request at a time: the shared params hold its position and modules until it is stored. */
    private void request(SearchProtocolInfo info) throws Exception {
        SearchRequestParams params = SearchRequestParams.getInstance(context);
        synchronized (params) {
            params.positionIds.clear();
            params.positionIds.add(info.pos);
            params.moduleList.clear();
            // dataModelArray follows the order of SearchRequestParams.moduleNames
            for (int i = 0; info.dataModelArray != null && i < info.dataModelArray.length
                    && i < SearchRequestParams.moduleNames.size(); i++) {
                if (info.dataModelArray[i]) {
                    params.moduleList.add(SearchRequestParams.moduleNames.get(i));
                }
            }
            store(params, info.pos, post(params.toJson(), info.pos));
        }
    }

    private JSONObject post(String body, String pos) throws Exception {
        String url = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SERVER, null);
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.search_protocol_server_url);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("search-protocol server answered " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            String answer = new String(HttpResponse2.Body.readAll(in), "UTF-8");
            in.close();
            return new JSONObject(answer).getJSONObject(pos);
        } finally {
            conn.disconnect();
        }
    }

    private void store(SearchRequestParams params, String pos, JSONObject answer) throws Exception {
        JSONArray words = answer.optJSONArray("hotword");
        if (words != null && params.containsModule("hotword")) {
            HotWordManager.getInstance(context).saveHotWords(pos, words);
        }
        JSONArray sites = answer.optJSONArray("topsite");
        if (sites != null && params.containsModule("topsite")) {
            List<TopSiteInfo> list = new ArrayList<>();
            for (int i = 0; i < sites.length(); i++) {
                JSONObject item = sites.getJSONObject(i);
                TopSiteInfo info = new TopSiteInfo();
                info.title = item.optString("title", null);
                info.url = item.optString("url", null);
                info.imgUrl = item.optString("imgUrl", null);
                list.add(info);
            }
            TopSiteRepository.getInstance(context).saveSites(pos, list);
        }
        JSONArray engines = answer.optJSONArray("engine");
        if (engines != null && params.containsModule("engine")) {
            SearchEngineBase.saveEngines(context, engines);
        }
    }
}
