/*
 * A broadcast receiver bound to one UserCenterActivity. On any intent it reloads the user-centre
 * data through UserCenterLoader with that activity's listener, and it ignores the intent's
 * contents.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.ellalor.account.redpack.ui.UserCenterActivity;

/**
 * A cash-out changes the balance: the user centre loads again.
 */
public final class CashOutReceiver extends BroadcastReceiver {
    final UserCenterActivity activity;

    public CashOutReceiver(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        UserCenterLoader.load(activity, UserCenterActivity.getUserCenterListener(activity));
    }
}
