package unnamed;

import android.content.Context;
import android.util.Patterns;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.solrirel.searchprotocol.lib.SEInfo;

/**
 * The search engines (SearchEngineBase.engines: the search protocol's, else arrays
 * search_engine_names / search_engine_urls; "%s" in a URL takes the encoded query) and the one
 * chosen (PrefUtils "sp_key_search_engine_index", default the first).
 * resolve turns what the user typed into the address to load.
 */
public final class SearchEngineHelper {
    static final String KEY_ENGINE_INDEX = "sp_key_search_engine_index";
    private static SearchEngineHelper instance;

    private final Context context;
    private String[] names;
    private String[] urls;

    private SearchEngineHelper(Context context) {
        this.context = context;
    }

    public static synchronized SearchEngineHelper getInstance(Context context) {
        // made again for another application (a new process's), so the choice is read from its settings
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SearchEngineHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static void preload(Context context) {
        getInstance(context).load();
    }

    /** Read on each use: the search protocol may deliver other engines at any time. */
    private synchronized void load() {
        List<SEInfo> engines = SearchEngineBase.engines(context);
        names = new String[engines.size()];
        urls = new String[engines.size()];
        for (int i = 0; i < engines.size(); i++) {
            names[i] = engines.get(i).name;
            urls[i] = engines.get(i).searchUrl;
        }
    }

    private int selectedIndex() {
        load();
        int index = PrefUtils.getInt(context, KEY_ENGINE_INDEX, 0);
        return index >= 0 && index < urls.length ? index : 0;
    }

    public String getEngineName(Context ctx) {
        return names()[selectedIndex()];
    }

    private String[] names() {
        load();
        return names;
    }

    /**
     * The chosen engine's address for the query, the query URL-encoded.
     */
    public String getSearchUrl(String query) {
        String template = urls()[selectedIndex()];
        String encoded;
        try {
            encoded = URLEncoder.encode(query, "UTF-8");
        } catch (Exception e) {
            encoded = query;
        }
        return template.replace("%s", encoded);
    }

    /**
     * An address is kept (a scheme is added when it has none); anything else becomes a search.
     * Empty input gives "".
     */
    public String resolve(String input) {
        if (input == null) {
            return "";
        }
        String text = input.trim();
        if (text.length() == 0) {
            return "";
        }
        String lower = text.toLowerCase(Locale.US);
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://")
                || lower.startsWith("content://") || lower.startsWith("about:")
                || lower.startsWith("javascript:") || lower.startsWith("data:")) {
            return text;
        }
        if (text.indexOf(' ') < 0 && Patterns.WEB_URL.matcher(text).matches()) {
            return "http://" + text;
        }
        return getSearchUrl(text);
    }

    /**
     * The chosen engine's search address template, "%s" standing for the query (type 0: web).
     */
    public String getSearchUrl(Context ctx, int type) {
        return urls()[selectedIndex()];
    }

    private String[] urls() {
        load();
        return urls;
    }
}
