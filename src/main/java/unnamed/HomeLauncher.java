/*
 * Starts the browser's main activity from any context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.selvivo.browser.main.SuperBrowserActivity;

/**
 * Opens the browser's main screen.
 */
public final class HomeLauncher {

    public static void launch(Context context) {
        Intent intent = new Intent(context, SuperBrowserActivity.class);
        // NEW_TASK allows a non-activity context to start it; CLEAR_TOP closes activities above an
        // existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
