package unnamed;

import android.content.Context;

/**
 * Settings of the search bar's ad and suggestions, read from search_config.prop (an updated copy in
 * the files folder wins over the one in assets). A value stands under its key or its alternative
 * key; a missing or unreadable value gives the default.
 */
public final class SearchConfig extends AltKeyConfig {
    private static SearchConfig instance;

    public final Context context;
    public final PrefsStore store;

    private SearchConfig(Context context) {
        this.context = context;
        this.store = new PrefsStore(context, "search_config.prop");
    }

    public static synchronized SearchConfig getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new SearchConfig(app != null ? app : context);
        }
        return instance;
    }

    /** The A/B value stands under its own key first, then the plain keys. */
    public String getAbString(PrefsStore store, String key, String altKey, String abKey, String defValue) {
        String value = raw(store, abKey, null);
        return value != null ? value : getString(store, key, altKey, defValue);
    }
}
