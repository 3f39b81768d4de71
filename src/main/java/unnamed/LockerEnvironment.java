package unnamed;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Whether the device restricts a third-party lock screen: a secure system lock (PIN, pattern,
 * password) is set.
 */
public final class LockerEnvironment {

    public static boolean isRestricted(Context context) {
        try {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return km != null && km.isKeyguardSecure();
        } catch (Exception e) {
            return false;
        }
    }
}
