/*
 * Runs as a service that routes start requests by intent action to data loading, credit
 * validation, device activation and an invite-code request, and listens for account login, logout
 * and register broadcasts while it is alive. onCreate uses AppUtils.checkProcess to decide whether
 * this process should host the service. If not, it sets stopped and stops itself, and
 * onStartCommand and onDestroy check that flag. Static helpers start the service for data loading,
 * build the action that CreditDynamicReceiver forwards with, clear share data through a content
 * provider and run BackgroundRunnable.
 */
package org.ellalor.credit.core;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import bolts.Task;

import unnamed.ActivityLauncher;
import unnamed.AppUtils;
import unnamed.DataLoader;
import unnamed.EventRequester;
import unnamed.HostManager;
import unnamed.InviteCallback;
import unnamed.PointsManager;
import unnamed.AccountReceiver;
import unnamed.BackgroundRunnable;
import unnamed.ValidCreditTask;

public class CreditService extends Service {

    /**
     * True only when onCreate rejected the process; in that case no receiver was registered.
     */
    private boolean stopped;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver accountReceiver = new AccountReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {
        if (stopped) {
            // ignore
        }
        return null;
    }

    @Override
    public void onCreate() {
        // A nonzero result means this process should not run the service. super.onCreate still
        // runs before stopSelf so the lifecycle stays complete.
        if (AppUtils.checkProcess(this) != 0) {
            stopped = true;
            super.onCreate();
            super.stopSelf();
            return;
        }
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("org.ellalor.account.action.LOGIN");
        filter.addAction("org.ellalor.account.action.LOGOUT");
        filter.addAction("org.ellalor.account.action.REGISTER");
        registerReceiver(accountReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (stopped) {
            // Returns the base-class default instead of START_STICKY, so a rejected process is not
            // kept sticky.
            return super.onStartCommand(intent, flags, startId);
        }
        // A START_STICKY restart can deliver a null intent, which is skipped.
        if (intent != null) {
            try {
                final String action = intent.getAction();
                if ("org.ellalor.credit.GET_DATA".equals(action)) {
                    DataLoader.loadData(getApplicationContext());
                } else if (action.equals(handleServiceAction(getApplicationContext()))) {
                    // do nothing.
                } else if ((getApplicationContext().getPackageName() + ".credit.valid").equals(action)) {
                    // Matches "<package>.credit.valid"; the task runs on the bolts background
                    // executor, not the main thread.
                    Task.callInBackground(new ValidCreditTask(this));
                } else if (TextUtils.equals(action, "org.ellalor.credit.DEVICE_ACTIVE")) {
                    DataLoader.activateDevice(getApplicationContext(), -1);
                } else if (TextUtils.equals(action, "org.ellalor.credit.ENTER_MAIN_UI")) {
                    Context context = getApplicationContext();
                    // The request is made only when an account id exists and a code is stored
                    // under "key_r_in_invite_code"; otherwise ENTER_MAIN_UI does nothing.
                    if (!TextUtils.isEmpty(ActivityLauncher.getAccountId(context))) {
                        String inviteCode = PointsManager.getString(context,
                                "key_r_in_invite_code");
                        if (!TextUtils.isEmpty(inviteCode)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("invite_code", inviteCode);
                            int userId = HostManager.getInstance(context).getUserId();
                            new EventRequester(context).request(userId, bundle,
                                    new InviteCallback(this, inviteCode, context));
                        }
                    }
                }
            } catch (Exception e) {
                // ignore.
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Skips unregistering because a stopped service never registered the receiver, and
        // unregistering an unregistered receiver throws IllegalArgumentException.
        if (stopped) {
            super.onDestroy();
            return;
        }
        super.onDestroy();
        if (accountReceiver != null) {
            unregisterReceiver(accountReceiver);
        }
    }

    public static void requestData(Context context) {
        try {
            // An explicit class intent, so no package needs to be set, unlike the forward in
            // CreditDynamicReceiver.
            Intent it = new Intent(context, CreditService.class);
            it.setAction("org.ellalor.credit.GET_DATA");
            context.startService(it);
        } catch (Exception e) {
            // ignore.
        }
    }

    public static String handleServiceAction(Context context) {
        // For package "a.b" this returns "a.b.credit.handleService", which onStartCommand accepts
        // and then ignores.
        return context.getPackageName().concat(".credit.handleService");
    }

    public static void clearShareData(CreditService invocation) {
        StringBuilder builder = new StringBuilder();
        builder.append("content://").append(invocation.getPackageName()).append(".game.slot.provider/share_data");
        Uri uri = Uri.parse(builder.toString());
        invocation.getContentResolver().delete(uri, null, null);
    }

    public static void runInBackground(CreditService invocation) {
        // Runs BackgroundRunnable off the calling thread through the bolts background executor.
        Task.callInBackground(new BackgroundRunnable(invocation));
    }
}
