package unnamed;

import android.app.Activity;
import android.content.Context;

import com.selvivo.browser.R;

import org.solrirel.searchprotocol.lib.SEInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The search engines the bar offers (arrays search_engine_names / search_engine_urls) and the one
 * chosen (the index SearchEngineActivity stores).
 */
public class SearchEngineBase {
    public final Context context;
    public List<SEInfo> seInfoList = new ArrayList<>();
    public SEInfoCallback callback;

    public SearchEngineBase(Context context) {
        this.context = context.getApplicationContext();
    }

    public List<SEInfo> loadSEInfoList() {
        String[] names = context.getResources().getStringArray(R.array.search_engine_names);
        String[] urls = context.getResources().getStringArray(R.array.search_engine_urls);
        List<SEInfo> list = new ArrayList<>();
        for (int i = 0; i < names.length && i < urls.length; i++) {
            SEInfo info = new SEInfo();
            info.name = names[i];
            info.searchUrl = urls[i];
            list.add(info);
        }
        return list;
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
