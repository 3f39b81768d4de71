package unnamed;

import android.content.Context;

/**
 * Settings of the option menu's ad, read from menu_ad.prop (the updated copy in the files folder
 * wins over the one in assets). Each value can stand under its key or under an alternative key;
 * a missing or unreadable value gives the default.
 */
public final class MenuAdConfig extends AltKeyConfig {

    private static final String FILE_NAME = "menu_ad.prop";
    private static MenuAdConfig instance;

    public final Context context;
    public final PrefsStore props;

    private MenuAdConfig(Context context) {
        this.context = context;
        this.props = new PrefsStore(context, FILE_NAME);
    }

    public static synchronized MenuAdConfig getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new MenuAdConfig(app != null ? app : context);
        }
        return instance;
    }

    /** The menu ad is on unless menu.bar.ad.enable says otherwise. */
    public boolean isMenuAdEnabled() {
        return getInt(props, "menu.bar.ad.enable", "menu.bar.ad.enable", 1) == 1;
    }

    public String getStringWithDefault(PrefsStore p, String key, String altKey, String altKey2, String defValue) {
        String value = raw(p, key, altKey);
        if (value == null) {
            value = raw(p, altKey2, null);
        }
        return value == null ? defValue : value;
    }
}
