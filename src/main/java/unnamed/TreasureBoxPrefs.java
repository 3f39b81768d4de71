/*
 * Singleton preference store backed by treasure_box.prop. It reloads treasure box resources when
 * the card layout includes that card, and it resolves locale-specific values.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class TreasureBoxPrefs extends PrefsStore {

    private static TreasureBoxPrefs instance;

    private TreasureBoxPrefs(Context context) {
        super(context, "treasure_box.prop");
    }

    public static TreasureBoxPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new TreasureBoxPrefs(context);
                }
            }
        }
        return instance;
    }

    @Override protected final void onReload() {
        super.onReload();
        // getCardPosition returns -1 when TREASURE_BOX is absent from the operations map, so no
        // load is started.
        if (CardBuilder.getCardPosition(mContext, Card.CardType.TREASURE_BOX) >= 0) {
            TreasureBoxManager.getInstance().loadResources(mContext);
        }
    }

    /**
     * For key title and locale en, title_en is tried first, then title; lookup errors count as
     * empty, and the result is never null.
     */
    public final String getLocalizedValue(String key) {
        String locale = ActivityLauncher.getLocale();
        String value = "";
        try {
            value = get(key + "_" + locale);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(value)) {
            try {
                value = get(key);
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(value))
                value = "";
        }
        return value;
    }
}
