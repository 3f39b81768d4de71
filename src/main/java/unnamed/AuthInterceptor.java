package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

/**
 * Adds the stored account id to a request's headers; a signed-out user sends none.
 */
public final class AuthInterceptor {
    final Context context;

    public AuthInterceptor(Context context) {
        this.context = context;
    }

    final void apply(Map<String, String> headers) {
        String accountId = ActivityLauncher.getAccountId(context);
        if (!TextUtils.isEmpty(accountId)) {
            headers.put("Account-Id", accountId);
        }
    }
}
