package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Red-pack settings from "redpack_settings.prop" (files dir first, then assets): the on/off
 * switch, the withdraw switch and the card order of the user centre.
 */
public final class SettingsStore extends PrefsStore {
    private static SettingsStore instance;

    private SettingsStore(Context context) {
        super(context, "redpack_settings.prop");
    }

    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** On unless the setting says "0". */
    public final boolean isEnabled() {
        return !TextUtils.equals("0", get("redpack.enable", "1"));
    }

    public final boolean isWithdrawEnabled() {
        return TextUtils.equals("1", get("redpack.withdraw.enable", "0"));
    }

    /**
     * A text of the red-pack pages: the setting, else the bundled string of the same name with
     * "_" for "." (r.p.s.r.m -> r_p_s_r_m), else "".
     */
    public final String getText(String key) {
        String value = get(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        int id = mContext.getResources().getIdentifier(key.replace('.', '_'), "string", mContext.getPackageName());
        return id == 0 ? "" : mContext.getString(id);
    }

    /** The card order JSON of the user centre, or null when none is set. */
    public final String getOperationsJson() {
        return get("redpack.center.operations");
    }
}
