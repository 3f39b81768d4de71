/*
 * Sign-in and sign-out run the same reload of the user centre for the held activity, using that
 * activity's listener, so the screen follows the new account state.
 */
package unnamed;

import org.ellalor.account.core.data.EllalorAccountReceiver;
import org.ellalor.account.redpack.ui.UserCenterActivity;

/**
 * Signing in or out reloads the user centre.
 */
public final class AccountChangeReceiver extends EllalorAccountReceiver {
    final UserCenterActivity activity;

    public AccountChangeReceiver(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLogin() {
        UserCenterLoader.load(activity, UserCenterActivity.getUserCenterListener(activity));
    }

    @Override
    public final void onLogout() {
        UserCenterLoader.load(activity, UserCenterActivity.getUserCenterListener(activity));
    }
}
