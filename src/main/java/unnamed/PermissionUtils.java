/*
 * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for whether the caller or this
 * app holds a permission.
 */
package unnamed;

import android.content.Context;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static int checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }
}
