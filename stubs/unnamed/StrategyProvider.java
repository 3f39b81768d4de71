package unnamed;

import android.content.Context;

/** Stand-in for the campaign ad SDK's strategy provider: refreshes nothing, gives an empty strategy. */
public final class StrategyProvider {
    private static final StrategyProvider instance = new StrategyProvider();

    public static StrategyProvider get(Context context) {
        return instance;
    }

    public void refresh() {
    }

    public AppStrategy load(String appId) {
        return new AppStrategy();
    }
}
