package unnamed;

import android.content.Context;

/**
 * Values fixed at launch: the application context and the source name under which the app's
 * settings report is sent.
 */
public final class LaunchConstants {

    public static final String SOURCE = "browser";

    public static Context context;

    private LaunchConstants() {
    }

    public static void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }
}
