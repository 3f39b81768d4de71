/*
 * Lazily creates one shared preference store named "alex.prop" on AppContextHolder.context, which
 * must be set before the first getInstance call. The check inside the lock stops two threads from
 * creating two stores.
 */
package unnamed;

import android.content.Context;

public class AlexPrefsStore extends PrefsStore {

    private static AlexPrefsStore instance;

    public static AlexPrefsStore getInstance() {
        if (instance == null) {
            synchronized (AlexPrefsStore.class) {
                if (instance == null) {
                    instance = new AlexPrefsStore(AppContextHolder.context);
                }
            }
        }
        return instance;
    }

    private AlexPrefsStore(Context context) {
        super(context, "alex.prop");
    }
}
