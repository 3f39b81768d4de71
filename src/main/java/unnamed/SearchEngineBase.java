package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.selvivo.browser.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.solrirel.searchprotocol.lib.SEInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The search engines the bar offers (those the search protocol delivered, else arrays
 * search_engine_names / search_engine_urls) and the one chosen (the index SearchEngineActivity
 * stores).
 */
public class SearchEngineBase {
    static final String PREFS_ENGINES = "search_engines";
    static final String KEY_ENGINES = "engines";
    public final Context context;
    public List<SEInfo> seInfoList = new ArrayList<>();
    public SEInfoCallback callback;

    public SearchEngineBase(Context context) {
        this.context = context.getApplicationContext();
    }

    public List<SEInfo> loadSEInfoList() {
        return engines(context);
    }

    /**
     * The engines the search protocol delivered (each with a name and a search address), else the
     * built-in ones.
     */
    @SuppressWarnings("deprecation")
    public static List<SEInfo> engines(Context context) {
        List<SEInfo> list = new ArrayList<>();
        try {
            JSONArray stored = new JSONArray(context.getSharedPreferences(PREFS_ENGINES, Context.MODE_MULTI_PROCESS)
                    .getString(KEY_ENGINES, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                JSONObject item = stored.getJSONObject(i);
                SEInfo info = new SEInfo();
                info.name = item.optString("name", null);
                info.searchUrl = item.optString("searchUrl", null);
                info.iconDownloadUrl = item.optString("iconDownloadUrl", null);
                info.color = item.optString("color", null);
                if (!TextUtils.isEmpty(info.name) && !TextUtils.isEmpty(info.searchUrl)) {
                    list.add(info);
                }
            }
        } catch (Exception e) {
            list.clear();
        }
        if (!list.isEmpty()) {
            return list;
        }
        String[] names = context.getResources().getStringArray(R.array.search_engine_names);
        String[] urls = context.getResources().getStringArray(R.array.search_engine_urls);
        for (int i = 0; i < names.length && i < urls.length; i++) {
            SEInfo info = new SEInfo();
            info.name = names[i];
            info.searchUrl = urls[i];
            list.add(info);
        }
        return list;
    }

    /**
     * Replaces the engines the search protocol delivered (items name, searchUrl, iconDownloadUrl,
     * color); an empty array brings back the built-in ones.
     */
    @SuppressWarnings("deprecation")
    public static void saveEngines(Context context, JSONArray engines) {
        context.getSharedPreferences(PREFS_ENGINES, Context.MODE_MULTI_PROCESS).edit()
                .putString(KEY_ENGINES, engines.toString()).apply();
    }

    public int getSelectedIndex() {
        int index = PrefUtils.getInt(context, "sp_key_search_engine_index", 0);
        return index < 0 || index >= seInfoList.size() ? 0 : index;
    }

    public void applySEInfoList(Activity activity) {
        refreshSelected(activity);
    }

    /** Tells the callback which engine is chosen now. */
    public void refreshSelected(Activity activity) {
        if (seInfoList.isEmpty()) {
            seInfoList = loadSEInfoList();
        }
        if (callback != null && !seInfoList.isEmpty()) {
            callback.onSEInfoSelected(seInfoList.get(getSelectedIndex()));
        }
    }
}
