/*
 * Stand-in for the account SDK's sign-in screen: the sign-in service is not rebuilt. start() opens
 * the app's own login screen (the activity that answers "<package>.account.LOGIN"), which shows
 * the signed-out state; nothing ever signs in.
 */
package org.ellalor.account.core.ui;

import android.content.Context;
import android.content.Intent;

public class BaseLoginActivity {

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context.getPackageName() + ".account.LOGIN");
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
