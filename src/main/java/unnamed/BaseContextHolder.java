package unnamed;

import android.content.Context;

/**
 * The base context handed to the Application in attachBaseContext.
 */
public final class BaseContextHolder {
    public static Context baseContext;
}
