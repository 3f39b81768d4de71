package unnamed;

import android.view.View;

import org.ellalor.account.redpack.ui.UserCenterActivity;

/**
 * The title bar's right image opens the balance page while red packs are on.
 */
public final class RightClickListener implements View.OnClickListener {
    final UserCenterActivity activity;

    public RightClickListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (RedPackNavigator.isEnabled(activity)) {
            RedPackNavigator.openBalance(activity, "my_account_page");
        }
    }
}
