/*
 * Supplies device identity and app event callbacks to a shared SDK. DeviceInfo reads the static
 * appContext and channel, so both must be assigned before its methods are called. AppStatsLogger
 * records app opens and closes in AlexPrefsStore and sends other events to TradeLogger.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * App info
 */

public final class AppInfo {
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
            String imei = DeviceIdentity.getImei(appContext);
            // A missing IMEI is reported as an empty string, never as null.
            if (imei == null) {
                imei = "";
            }
            return imei;
        }

        @Override
        public final boolean isTestMode() {
            return false;
        }

        @Override
        public final List<String> getAccounts() {
            return DeviceIdentity.getAccounts(appContext);
        }
    }

    public static final class AppStatsLogger implements AppStatsListenerHolder.AppStatsCallback {
        @Override
        public final void onAppOpened(String m) {
            AlexPrefsStore.getInstance().recordOpen(m);
        }

        @Override
        public final void onAppClosed(String m) {
            AlexPrefsStore.getInstance().recordClose(m);
        }

        @Override
        public final void onEvent(int category, Bundle b) {
            TradeLogger.trackEvent(category, b);
        }

        /**
         * Remote events are not told apart here: they go to the same trade logger call as local
         * events.
         */
        @Override
        public final void onEventRemote(int category, Bundle b) {
            TradeLogger.trackEvent(category, b);
        }

        @Override
        public final void onEventParams(String category, String action, String label) {
            TradeLogger.trackEventParams(category, action, label);
        }
    }
}
