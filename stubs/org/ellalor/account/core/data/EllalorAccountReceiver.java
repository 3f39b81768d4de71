/*
 * Stand-in for the account SDK's account-change receiver: it hears the SDK's login/logout
 * broadcasts and hands them to onLogin/onLogout. The stand-in SDK never sends them, as nobody
 * signs in.
 */
package org.ellalor.account.core.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class EllalorAccountReceiver extends BroadcastReceiver {

    public static void registerReceiver(Context context, EllalorAccountReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.ellalor.account.action.LOGIN");
        filter.addAction("org.ellalor.account.action.LOGOUT");
        context.registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(Context context, EllalorAccountReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("org.ellalor.account.action.LOGIN".equals(intent.getAction())) {
            onLogin();
        } else {
            onLogout();
        }
    }

    public void onLogin() {
    }

    public void onLogout() {
    }
}
