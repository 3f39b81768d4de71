package unnamed;

import android.content.Context;

/**
 * What the reward plugin does for the page: sharing the invite, told of the share's outcome.
 */
public class RewardProxy {
    public final Context context;

    public RewardProxy(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Counts a started share (key_share_times in the credit values). */
    public static final class ShareListener implements ShareManager.ShareListener {
        final RewardProxy proxy;

        public ShareListener(RewardProxy proxy) {
            this.proxy = proxy;
        }

        @Override
        public final void onShare(boolean started) {
            if (started) {
                PointsManager.putInt(proxy.context, "key_share_times", PointsManager.getInt(proxy.context, "key_share_times") + 1);
            }
        }
    }
}
