package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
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

    /** The stored profile of the signed-in account (nick_name, avatar, login_type, supa_no), or null. */
    public static AccountInfo getAccountInfo(Context context) {
        if (!isLoggedIn(context)) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("ellalor_account", Context.MODE_PRIVATE);
        AccountInfo info = new AccountInfo();
        info.nickName = info.name = prefs.getString("nick_name", "");
        info.avatar = info.avatarUrl = prefs.getString("avatar", "");
        info.loginType = prefs.getInt("login_type", 0);
        info.supaNo = prefs.getString("supa_no", "");
        return info;
    }

    public static AccountInfo getAccount(Context context) {
        return getAccountInfo(context);
    }
}
