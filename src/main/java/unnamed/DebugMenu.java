package unnamed;

/**
 * The hidden debug switch (seven taps on About in Settings). It turns on debug logging of the
 * app for the rest of the process.
 */
public class DebugMenu {
    private static boolean enabled = false;
    private static int shownCount = 0;

    public static void enable() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** Shows the debug state: logs it while enabled. */
    public static void show() {
        if (enabled) {
            shownCount++;
            android.util.Log.d("DebugMenu", "debug menu enabled");
        }
    }

    public static int getShownCount() {
        return shownCount;
    }
}
