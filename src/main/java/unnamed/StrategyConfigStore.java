package unnamed;

import android.content.Context;

/**
 * The control-strategy prop (con_str.prop) for the one-tap rules; configReader lets a remote value
 * override a local one.
 */
public final class StrategyConfigStore extends PrefsStore {

    private static volatile StrategyConfigStore instance;
    public final Context context;
    public final ConfigCache configReader = new ConfigCache();

    private StrategyConfigStore(Context context) {
        super(context, "con_str.prop");
        this.context = context;
    }

    public static StrategyConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (StrategyConfigStore.class) {
                if (instance == null) {
                    instance = new StrategyConfigStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
