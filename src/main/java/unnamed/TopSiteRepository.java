/*
 * Stores the search protocol's top sites per position in one multi-process preferences file, each
 * list serialised to a JSON array under the key top_sites_ plus the position. getSites turns the
 * stored array back into TopSiteInfo objects and saveSites writes or removes it, with null
 * standing for no sites on both sides.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.solrirel.searchprotocol.lib.TopSiteInfo;

/**
 * Local store of the top sites the search protocol delivers, one list per position ("locker",
 * "homepage" …), each kept as JSON in a file every process reads.
 */
public final class TopSiteRepository {
    private static final String PREFS = "search_top_sites";
    /**
     * Prefix of each position's key: position homepage is stored under top_sites_homepage.
     */
    private static final String KEY_SITES = "top_sites_";
    private static TopSiteRepository instance;
    private final Context context;

    private TopSiteRepository(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static synchronized TopSiteRepository getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            // The application context is kept, falling back to the given context when it is null.
            instance = new TopSiteRepository(app != null ? app : context);
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences prefs() {
        // MODE_MULTI_PROCESS makes the file be reloaded when another process has written it.
        return context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
    }

    /**
     * The sites of one position, or null when none are stored.
     */
    public List<TopSiteInfo> getSites(String position) {
        String json = prefs().getString(KEY_SITES + position, null);
        // A missing key or an empty string both mean no sites.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<TopSiteInfo> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                TopSiteInfo info = new TopSiteInfo();
                // optString with a null fallback leaves fields missing from the JSON as null.
                info.title = item.optString("title", null);
                info.url = item.optString("url", null);
                info.imgUrl = item.optString("imgUrl", null);
                list.add(info);
            }
        } catch (Exception e) {
            // Any parse error returns null rather than a partly read list.
            return null;
        }
        // An empty stored array also reads as null, so callers see one answer for no sites.
        return list.isEmpty() ? null : list;
    }

    /**
     * Replaces the sites of one position; null or an empty list removes them.
     */
    public void saveSites(String position, List<TopSiteInfo> sites) {
        if (sites == null || sites.isEmpty()) {
            prefs().edit().remove(KEY_SITES + position).apply();
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (TopSiteInfo info : sites) {
                // Null entries are skipped, so a list of only nulls is stored as an empty array
                // and reads back as null.
                if (info == null) {
                    continue;
                }
                JSONObject item = new JSONObject();
                // In org.json, putting a null value removes the key, so null fields are left out
                // and read back as null through optString.
                item.put("title", info.title);
                item.put("url", info.url);
                item.put("imgUrl", info.imgUrl);
                array.put(item);
            }
        } catch (Exception e) {
            // On a JSON error nothing is written and the previously stored list stays.
            return;
        }
        // apply writes asynchronously; the in-memory preferences see the new value at once.
        prefs().edit().putString(KEY_SITES + position, array.toString()).apply();
    }
}
