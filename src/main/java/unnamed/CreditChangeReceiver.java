/*
 * Works for one UserCenterActivity: a valid new credit score is written into the activity's user
 * centre model and pushed to its account card, and a flipped red-pack switch reloads the whole
 * centre through UserCenterLoader with the activity's own listener.
 */
package unnamed;

import org.ellalor.account.redpack.model.UserCenter;
import org.ellalor.account.redpack.ui.UserCenterActivity;
import org.ellalor.credit.core.CreditDynamicReceiver;

/**
 * A new credit score updates the account card; a changed red-pack switch reloads the centre.
 */
public final class CreditChangeReceiver extends CreditDynamicReceiver {
    final UserCenterActivity activity;

    public CreditChangeReceiver(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScoreUpdated(long score) {
        UserCenter userCenter = UserCenterActivity.getUserCenter(activity);
        // Negative scores are dropped, and so is any update arriving before the activity has a
        // model or an adapter.
        if (score >= 0 && userCenter != null && activity.adapter != null) {
            userCenter.credit = (int) score;
            activity.adapter.updateCardData(Card.CardType.ACCOUNT_INFO, userCenter);
        }
    }

    @Override
    public final void onRedpackSwitchChanged(boolean oldSwitch, boolean newSwitch) {
        // A callback that reports the same value on both sides starts no reload.
        if (oldSwitch != newSwitch) {
            UserCenterLoader.load(activity, UserCenterActivity.getUserCenterListener(activity));
        }
    }
}
