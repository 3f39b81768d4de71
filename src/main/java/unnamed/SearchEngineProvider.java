package unnamed;

import android.content.Context;

/**
 * The engine list as the address bar reads it, with each engine's name.
 */
public class SearchEngineProvider extends SearchEngineBase {

    public SearchEngineProvider(Context context) {
        super(context);
    }

    public String getSearchName(int index) {
        if (seInfoList.isEmpty()) {
            seInfoList = loadSEInfoList();
        }
        return index >= 0 && index < seInfoList.size() ? seInfoList.get(index).name
                : context.getString(com.selvivo.browser.R.string.search_type_web_search);
    }
}
