package unnamed;

import android.content.Context;

import com.jalnevik.update.core.AnnaUpdateAction;
import com.jalnevik.update.core.UpdateManager;

/**
 * Update checks of this app: one the user asked for (settings), one in the background.
 */
public class UpdateChecker {

    public static void checkForUpdate(Context context) {
        UpdateManager.getInstance().checkManually(context);
    }

    public static void check(Context context, String packageName, AnnaUpdateAction action) {
        UpdateManager.getInstance().check(context, packageName, action);
    }
}
