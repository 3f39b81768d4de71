/*
 * Stores the application context taken from the given Context, plus public slots for a copy float
 * view, its notification controller and a search text that starts empty.
 */
package unnamed;

import android.content.Context;

public class FloatWindowController {
    private static final String TAG = FloatWindowController.class.getSimpleName();

    public CopyFloatView floatView;
    public CopyFloatNotification controller;

    public String searchText = "";

    public Context context;

    public FloatWindowController(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
