/*
 * Wires up the error view once its ViewStub inflates it. A tap hides the view, turns on the
 * refresh spinner and starts the user-centre load again with the activity's own listener.
 */
package unnamed;

import android.view.View;
import android.view.ViewStub;

import org.ellalor.account.redpack.ui.UserCenterActivity;

/**
 * The user centre's error view: tapping it hides it and loads again.
 */
public final class InflateListener implements ViewStub.OnInflateListener {
    final UserCenterActivity activity;

    public InflateListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInflate(ViewStub stub, final View inflated) {
        inflated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inflated.setVisibility(View.GONE);
                // The spinner is switched on before the load starts, so it is showing while the
                // request runs.
                UserCenterActivity.getRefreshLayout(activity).setRefreshing(true);
                UserCenterLoader.load(activity, UserCenterActivity.getUserCenterListener(activity));
            }
        });
    }
}
