/*
 * Counts onStart calls and stamps the wall-clock time of the latest one in static fields; before
 * any start the getters return 0.
 */
package unnamed;

/**
 * Records the starts of the old browser screen.
 */
public class BrowserStartHelper {
    private static long lastStartTime = 0L;
    private static int startCount = 0;

    public static void onStart() {
        lastStartTime = System.currentTimeMillis();
        startCount++;
    }

    public static long getLastStartTime() {
        return lastStartTime;
    }

    public static int getStartCount() {
        return startCount;
    }
}
