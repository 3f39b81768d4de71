// Stand-in for the trade SDK's app-lock module: only remembers whether it is switched on.
package unnamed;

import android.content.Context;

public final class AppLockController {

    private AppLockController() {
    }

    public static void setEnabled(Context context, boolean enabled) {
        if (context == null) {
            return;
        }
        context.getApplicationContext().getSharedPreferences("app_lock_sdk", Context.MODE_PRIVATE)
                .edit().putBoolean("enabled", enabled).apply();
    }

    public static boolean isEnabled(Context context) {
        return context != null && context.getApplicationContext()
                .getSharedPreferences("app_lock_sdk", Context.MODE_PRIVATE).getBoolean("enabled", false);
    }
}
