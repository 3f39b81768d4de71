package unnamed;

import android.content.Context;

import java.util.List;

/**
 * App info
 */

public final class AppInfo {
    /**
     * Both fields must be set before DeviceInfo is used, because its getters read them directly.
     */
    public static Context appContext;
    public static String channel;

    public static class DeviceInfo extends BaseDeviceInfo {
        @Override
        public final String getChannel() {
            return channel;
        }

        @Override
        public final String getDeviceId() {
            return DeviceIdentity.getDeviceId(appContext);
        }

        @Override
        public final String getAdId() {
            return AdIdProvider.getAdId(appContext, null);
        }

        @Override
        public final String getImei() {
            // A null IMEI is reported as an empty string, so callers never get null here.
            String imei = DeviceIdentity.getImei(appContext);
            if (imei == null) {
                imei = "";
            }
            return imei;
        }

        @Override
        public final boolean isTestMode() {
            // Always reports non-test mode.
            return false;
        }

        @Override
        public final List<String> getAccounts() {
            return DeviceIdentity.getAccounts(appContext);
        }
    }
}
