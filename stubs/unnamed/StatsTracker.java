/*
 * Stand-in for the analytics SDK's page tracker: records nothing.
 */
package unnamed;

public final class StatsTracker {

    public static void trackPage(String page) {
    }
}
