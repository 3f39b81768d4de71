/*
 * Applies a user-centre answer to one activity. On success it stores the answer, refreshes the
 * login and envelope flags, hides the error view, shows the frozen notice only when the answer is
 * frozen, and rebuilds the cards. On error it shows the error view only when no answer has been
 * stored yet, so content already shown stays put. Both skip work while the activity is finishing,
 * but onFinish always stops the refresh spinner.
 */
package unnamed;

import android.view.View;

import java.util.List;

import org.ellalor.account.redpack.model.UserCenter;
import org.ellalor.account.redpack.ui.UserCenterActivity;

/**
 * Shows a user-centre answer: builds the cards, shows the frozen notice, and on an error with
 * nothing shown yet the error view.
 */
public final class UserCenterCallback implements ApiCallback<UserCenter> {
    final UserCenterActivity activity;

    public UserCenterCallback(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(UserCenter result) {
        if (activity.isFinishing() || result == null) {
            return;
        }
        UserCenterActivity.setUserCenter(activity, result);
        UserCenterActivity.setLoggedIn(activity, LoginChecker.isLoggedIn(activity));
        UserCenterActivity.setHasEnvelope(activity, RedPackNavigator.isEnabled(activity));
        // The error view can be null because it comes from a stub that is inflated only on the
        // first error.
        View errorView = activity.findViewById(org.ellalor.account.redpack.R.id.center_error_view);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        UserCenterActivity.getFreezeNoticeText(activity).setVisibility(result.freezed ? View.VISIBLE : View.GONE);
        List<Card> cards = CardBuilder.buildCards(activity, result);
        CardAdapter adapter = activity.adapter;
        // The first answer sets the list and redraws everything. Later answers release the old
        // cards and pass the old and new lists to updateCards.
        if (adapter.cards == null) {
            adapter.cards = cards;
            adapter.notifyDataSetChanged();
        } else {
            adapter.releaseCards();
            adapter.updateCards(adapter.cards, cards);
        }
    }

    @Override
    public final void onError(int code, String message) {
        // A stored answer means content is already on screen, so a later failed refresh leaves it
        // visible.
        if (activity.isFinishing() || UserCenterActivity.getUserCenter(activity) != null) {
            return;
        }
        View errorView = activity.findViewById(org.ellalor.account.redpack.R.id.center_error_view);
        // A null view means the stub has not been inflated yet, and inflating it is what shows the
        // view.
        if (errorView == null) {
            UserCenterActivity.getErrorStub(activity).inflate();
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onFinish() {
        UserCenterActivity.getRefreshLayout(activity).setRefreshing(false);
    }
}
