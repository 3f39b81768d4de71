// Stand-in for the HummingBird bundle-update SDK (com.hb): no update server is reached, so a
// check finds nothing.
package com.hb;

import android.content.Context;

public class HummingBird {
    private static final HummingBird INSTANCE = new HummingBird();
    private static Context context;

    public static HummingBird get() {
        return INSTANCE;
    }

    public static Context getContext() {
        return context;
    }

    public void checkUpdate(Context context, boolean force) {
    }
}
