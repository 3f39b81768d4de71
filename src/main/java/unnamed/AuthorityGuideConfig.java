/*
 * Provides one process-wide preferences store backed by the named prop file, holding authority
 * guide settings such as the show interval that the feed adapter reads.
 */
package unnamed;

import android.content.Context;

public class AuthorityGuideConfig extends PrefsStore {
    private static AuthorityGuideConfig instance;

    private AuthorityGuideConfig(Context context) {
        super(context, "news_feed_authority_guide.prop");
    }

    /**
     * Double-checked creation: the first caller's context builds the single instance, and contexts
     * passed on later calls are ignored.
     */
    public static AuthorityGuideConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthorityGuideConfig.class) {
                if (instance == null) {
                    instance = new AuthorityGuideConfig(context);
                }
            }
        }
        return instance;
    }
}
