package unnamed;

import android.content.Context;

/**
 * Looks up a system service; null when the lookup fails.
 */
public final class ServiceLocator {
    private ServiceLocator() {
    }

    public static Object get(Context context, String name) {
        if (context == null) {
            return null;
        }
        try {
            return context.getSystemService(name);
        } catch (Exception e) {
            return null;
        }
    }
}
