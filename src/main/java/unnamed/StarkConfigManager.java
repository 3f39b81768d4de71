/*
 * Lazy singleton over the stark_config.prop store that also exposes the application context and a
 * ConfigCache, through which NewUserHelper reads remote values.
 */
package unnamed;

import android.content.Context;

public class StarkConfigManager extends PrefsStore {

    private static volatile StarkConfigManager instance;
    public Context context;
    public ConfigCache configStore;

    private StarkConfigManager(Context context) {
        super(context, "stark_config.prop");
        this.context = context.getApplicationContext();
        this.configStore = new ConfigCache();
    }

    /**
     * Double-checked locking on the volatile field; the first caller's application context is the
     * one kept.
     */
    public static StarkConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StarkConfigManager.class) {
                if (instance == null) {
                    instance = new StarkConfigManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
