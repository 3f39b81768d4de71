package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.ellalor.credit.core.CreditService;

/**
 * Signing in, out or up changes whose credit data is shown: the service asks for it again.
 */
public final class AccountReceiver extends BroadcastReceiver {
    final CreditService service;

    public AccountReceiver(CreditService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        CreditService.requestData(context);
    }
}
