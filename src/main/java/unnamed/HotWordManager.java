package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.solrirel.searchprotocol.lib.HWInfo;

/**
 * Local store of the hot words the search protocol delivers (written by its response handler):
 * a general list and one list per channel ("homepage" …), each kept as JSON, plus a per-channel
 * hide flag.
 */
public final class HotWordManager {
    private static final String PREFS = "search_hot_words";
    private static final String KEY_DEFAULT = "hot_words";
    private static final String KEY_CHANNEL = "hot_words_";
    private static final String KEY_HIDE = "hide_";
    private static HotWordManager instance;
    private final SharedPreferences prefs;

    private HotWordManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized HotWordManager getInstance(Context context) {
        if (instance == null) {
            instance = new HotWordManager(context);
        }
        return instance;
    }

    /**
     * The general hot words, or null when none are stored.
     */
    public List<HWInfo> getHotWords() {
        return read(KEY_DEFAULT);
    }

    /**
     * The hot words of one channel, or null when none are stored.
     */
    public List<HWInfo> getHotWords(String channel) {
        return read(KEY_CHANNEL + channel);
    }

    /**
     * Replaces the hot words of one channel (items txt, jumpUrl, tagImgUrl, comment); an empty
     * array removes them.
     */
    public void saveHotWords(String channel, JSONArray words) {
        if (words.length() == 0) {
            prefs.edit().remove(KEY_CHANNEL + channel).apply();
            return;
        }
        prefs.edit().putString(KEY_CHANNEL + channel, words.toString()).apply();
    }

    public boolean isHidden(String channel) {
        return prefs.getBoolean(KEY_HIDE + channel, false);
    }

    private List<HWInfo> read(String key) {
        String json = prefs.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<HWInfo> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                HWInfo info = new HWInfo();
                info.txt = item.optString("txt", null);
                info.jumpUrl = item.optString("jumpUrl", null);
                info.tagImgUrl = item.optString("tagImgUrl", null);
                info.comment = item.optString("comment", null);
                list.add(info);
            }
        } catch (Exception e) {
            return null;
        }
        return list.isEmpty() ? null : list;
    }
}
