/* Stand-in for the Stark ads SDK's Facebook helper: it keeps the package list it is given and
 * watches package changes, but serves no ad and starts no Facebook login. */
package org.saturn.stark.fbhelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public final class StarkFbHelper {

    private static StarkFbHelper instance;

    /** Application context. */
    public Context a;
    /** The package names to watch. */
    public List<String> b;
    /** Receiver for package added/removed broadcasts. */
    public BroadcastReceiver c;

    private StarkFbHelper(Context context) {
        this.a = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized StarkFbHelper a(Context context) {
        if (instance == null) {
            instance = new StarkFbHelper(context);
        }
        return instance;
    }

    /** Checks the watched packages; the stand-in has nothing to set up for them. */
    public void a() {
    }

    public static final class FbHelperPackageReceiver extends BroadcastReceiver {
        private final StarkFbHelper helper;

        public FbHelperPackageReceiver(StarkFbHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            helper.a();
        }
    }
}
