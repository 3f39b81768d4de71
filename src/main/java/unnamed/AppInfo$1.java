package unnamed;

import android.os.Bundle;

public final class AppInfo$1 implements AppStatsListenerHolder.AppStatsCallback {
    @Override
    public final void onAppOpened(String m) {
        // Open and close events go to the alex.prop store, with m passed through unchanged.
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

    @Override
    public final void onEventRemote(int category, Bundle b) {
        // Remote events end up in the same local trade logger as onEvent.
        TradeLogger.trackEvent(category, b);
    }

    @Override
    public final void onEventParams(String category, String action, String label) {
        TradeLogger.trackEventParams(category, action, label);
    }
}
