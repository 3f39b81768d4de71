package unnamed;

import android.content.Context;

import org.ellalor.account.core.ui.BaseLoginActivity;
import org.json.JSONObject;

/**
 * What the account plugin does for the page: sign-in, the result of a rewarded play, and the
 * client parameters the page's own requests send.
 */
public class AccountProxy {
    public final Context context;

    public AccountProxy(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Answers "true" when signed in; otherwise opens the login screen and answers "false". */
    public void login(JSONObject args, ExecCallback callback) {
        boolean login = LoginChecker.isLogin(context);
        if (!login) {
            BaseLoginActivity.start(context);
        }
        if (callback != null) {
            callback.onResult(new CallbackStatus(CallbackStatus.ResultCode.OK, String.valueOf(login)));
        }
    }

    public void handlePlayResult(JSONObject args) {
        if (args != null) {
            Analytics.logSourceEvent("account_play_result", args.optString("result"));
        }
    }

    /** The device and account of the client, as the rewards server's requests carry them. */
    public String getClientParams() {
        return TaskApi.TaskRequestBody.create(context);
    }
}
