package unnamed;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * The device id and the web views' default user agent, as the old version's analytics sends them.
 */
public final class DeviceInfoUtil {

    public static String getDeviceId(Context context) {
        return DeviceIdentity.getDeviceId(context);
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent");
        }
    }
}
