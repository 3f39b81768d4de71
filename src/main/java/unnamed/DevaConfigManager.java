/*
 * Lazy singleton over a property store named deva.prop.
 */
package unnamed;

import android.content.Context;

public class DevaConfigManager extends PrefsStore {

    private static volatile DevaConfigManager instance;

    private DevaConfigManager(Context context) {
        super(context, "deva.prop");
    }

    public static DevaConfigManager getInstance(Context context) {
        // Double-checked locking on a volatile field builds one instance and keeps the application
        // context; later calls ignore the context they pass.
        if (instance == null) {
            synchronized (DevaConfigManager.class) {
                if (instance == null) {
                    instance = new DevaConfigManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
