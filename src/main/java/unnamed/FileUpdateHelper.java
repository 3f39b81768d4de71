package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Decides whether a remote file update is applied in this process, and applies it by reloading
 * the SDK-side prop stores (stark_config.prop, con_str.prop).
 */
public final class FileUpdateHelper {

    private static volatile FileUpdateHelper instance;
    private final Context context;

    private FileUpdateHelper(Context context) {
        this.context = context;
    }

    public static FileUpdateHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (FileUpdateHelper.class) {
                if (instance == null) {
                    instance = new FileUpdateHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The action names the updated file; an empty action is not applied.
     */
    public boolean accepts(String action) {
        return !TextUtils.isEmpty(action);
    }

    public void applyUpdate() {
        StarkConfigManager.getInstance(context).reload();
        ControlConfig.getInstance(context).reload();
    }
}
