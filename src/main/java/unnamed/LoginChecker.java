package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * The account state the app has stored (preferences "ellalor_account"): signed in when an account
 * id is stored. The sign-in service itself is a stand-in that never signs in.
 */
public final class LoginChecker {

    public static boolean isLoggedIn(Context context) {
        return context != null && !TextUtils.isEmpty(ActivityLauncher.getAccountId(context));
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }
}
