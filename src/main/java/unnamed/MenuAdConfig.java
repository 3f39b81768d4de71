package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the option menu's ad, read from menu_ad.prop (the updated copy in the files folder
 * wins over the one in assets). Each value can stand under its key or under an alternative key;
 * a missing or unreadable value gives the default.
 */
public final class MenuAdConfig {

    private static final String FILE_NAME = "menu_ad.prop";
    private static MenuAdConfig instance;

    public final Context context;
    public final Properties props = new Properties();

    private MenuAdConfig(Context context) {
        this.context = context;
        InputStream in = null;
        try {
            File file = new File(context.getFilesDir(), FILE_NAME);
            in = file.exists() ? new FileInputStream(file) : context.getAssets().open(FILE_NAME);
            props.load(in);
        } catch (Exception e) {
            // no file: every value takes its default
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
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

    private static String raw(Properties p, String key, String altKey) {
        String value = p.getProperty(key);
        if (TextUtils.isEmpty(value) && altKey != null) {
            value = p.getProperty(altKey);
        }
        return TextUtils.isEmpty(value) ? null : value.trim();
    }

    public int getInt(Properties p, String key, String altKey, int defValue) {
        String value = raw(p, key, altKey);
        try {
            return value == null ? defValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public long getLong(Properties p, String key, String altKey, long defValue) {
        String value = raw(p, key, altKey);
        try {
            return value == null ? defValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public String getString(Properties p, String key, String altKey, String defValue) {
        String value = raw(p, key, altKey);
        return value == null ? defValue : value;
    }

    public String getStringWithDefault(Properties p, String key, String altKey, String altKey2, String defValue) {
        String value = raw(p, key, altKey);
        if (value == null) {
            value = raw(p, altKey2, null);
        }
        return value == null ? defValue : value;
    }
}
