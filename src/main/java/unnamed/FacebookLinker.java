package unnamed;

import android.content.Context;

/**
 * Holds the Facebook app-link page and app id of the ":core" process. The Facebook SDK is not part
 * of this build, so nothing is sent to Facebook.
 */
public final class FacebookLinker {

    public static volatile String linkUrl;
    public static volatile String appId;

    public static void init(Context context, String url, String facebookAppId) {
        linkUrl = url;
        appId = facebookAppId;
    }
}
