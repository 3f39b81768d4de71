package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Texts and links of the red envelope dialog from "red_envelope.prop" (files dir first, then
 * assets); a key is looked up with the locale suffix first ("key_en"), then bare.
 */
public final class RedPackConfig extends PrefsStore {

    private static RedPackConfig instance;

    private RedPackConfig(Context context) {
        super(context, "red_envelope.prop");
    }

    public static RedPackConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (RedPackConfig.class) {
                if (instance == null) {
                    instance = new RedPackConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** The configured value, or null when none is set. */
    public static String getString(RedPackConfig config, String key) {
        String value = config.get(key + "_" + ActivityLauncher.getLocale());
        return TextUtils.isEmpty(value) ? config.get(key) : value;
    }

    public final String getStyle() {
        return get("red_envelope_dialog_style", "default");
    }

    public final String getFlag() {
        return get("red_envelope_dialog_flag", "");
    }
}
