package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Asks the update library to check this app for a newer version.
 */
public class UpdateChecker {

    /** Sends the update-check broadcast for this package; the update library's receiver handles it. */
    public static void checkForUpdate(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("org.welmero.act.APUP");
        intent.putExtra("pkg", context.getPackageName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
