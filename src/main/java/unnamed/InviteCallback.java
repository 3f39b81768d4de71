/*
 * Handles the server's answer to sending an invite code. Only success has an effect: it deletes
 * the code saved under key_r_in_invite_code. Start, error and finish do nothing, so a failed send
 * leaves the code stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.ellalor.credit.core.CreditService;

/**
 * Once the server took the invite code it is forgotten, so it is sent only once.
 */
public final class InviteCallback implements ApiCallback<Object> {
    final CreditService service;
    final String inviteCode;
    final Context context;

    public InviteCallback(CreditService service, String inviteCode, Context context) {
        this.service = service;
        this.inviteCode = inviteCode;
        this.context = context;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(Object result) {
        SharedPreferences prefs = context.getSharedPreferences("credit_points", Context.MODE_PRIVATE);
        // The key is removed only while it still holds the code that was sent, so a different code
        // saved in the meantime stays.
        if (inviteCode.equals(prefs.getString("key_r_in_invite_code", ""))) {
            prefs.edit().remove("key_r_in_invite_code").apply();
        }
    }

    @Override
    public final void onError(int code, String message) {
    }

    @Override
    public final void onFinish() {
    }
}
