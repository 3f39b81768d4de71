/*
 * Reloads the user centre when the swipe-refresh gesture fires.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import org.ellalor.account.redpack.ui.UserCenterActivity;

/**
 * Pull-to-refresh of the user centre: loads it again.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final UserCenterActivity activity;

    public RefreshListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // Passes the listener that the activity supplies, so the reload result reaches the
        // activity through that listener.
        UserCenterLoader.load(activity, UserCenterActivity.getUserCenterListener(activity));
    }
}
