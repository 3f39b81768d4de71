package unnamed;

import android.content.Context;

/**
 * The application context that the scene configs read from; set before they are reloaded.
 */
public final class SceneContext {
    public static Context context;
}
