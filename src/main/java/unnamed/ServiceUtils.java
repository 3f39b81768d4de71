/*
 * Callers must check the result for null: a null context and any exception thrown by the lookup
 * both give null instead of an error.
 */
package unnamed;

import android.content.Context;

/**
 * Context.getSystemService that gives null instead of throwing.
 */
public final class ServiceUtils {
    public static Object getSystemService(Context context, String name) {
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
