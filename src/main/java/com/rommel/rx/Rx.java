package com.rommel.rx;

import android.content.Context;

/**
 * Holds the application context for the old browser's helpers; init may be called more than once.
 */
public class Rx {
    private static Context appContext;

    public static synchronized void init(Context context) {
        if (context != null && appContext == null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    public static Context getContext() {
        return appContext;
    }
}
