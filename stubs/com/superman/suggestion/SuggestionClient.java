/*
 * Stand-in for the online suggestion SDK's client: a small working replacement. It asks the
 * suggestion server GET <server>?q=<query>&engine=<search engine url> on a worker thread and reads
 * its answer in the OpenSearch suggestion form ["query", ["text", ...], [descriptions], [urls]].
 * The server is the setting "server_url" of the preferences "superman_suggestion" (default
 * DEFAULT_SERVER, on this machine). The listener is called on the worker thread, with null when
 * the server cannot be reached or answers with an error.
 */
package com.superman.suggestion;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SuggestionClient {
    public static final String PREFS = "superman_suggestion";
    public static final String KEY_SERVER_URL = "server_url";
    public static final String DEFAULT_SERVER = "http://localhost:8768/suggest";

    private final Context context;

    public SuggestionClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void requestSuggestions(Context context, final String query, final String engineUrl,
                                   final SuggestionListener listener) {
        final String server = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_SERVER_URL, DEFAULT_SERVER);
        new Thread("suggestion") {
            @Override
            public void run() {
                List<Suggestion> result = load(server, query, engineUrl);
                if (listener != null) {
                    listener.onSuggestionsLoaded(query, result);
                }
            }
        }.start();
    }

    static List<Suggestion> load(String server, String query, String engineUrl) {
        HttpURLConnection connection = null;
        try {
            String url = server + "?q=" + URLEncoder.encode(query == null ? "" : query, "UTF-8");
            if (!TextUtils.isEmpty(engineUrl)) {
                url += "&engine=" + URLEncoder.encode(engineUrl, "UTF-8");
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONArray answer = new JSONArray(out.toString("UTF-8"));
            JSONArray texts = answer.getJSONArray(1);
            JSONArray urls = answer.optJSONArray(3);
            List<Suggestion> suggestions = new ArrayList<Suggestion>();
            for (int i = 0; i < texts.length(); i++) {
                Suggestion suggestion = new Suggestion(texts.getString(i));
                if (urls != null && !TextUtils.isEmpty(urls.optString(i))) {
                    suggestion.url = urls.optString(i);
                }
                suggestions.add(suggestion);
            }
            return suggestions;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
