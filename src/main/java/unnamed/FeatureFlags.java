package unnamed;

/**
 * Feature switches, one bit set per group. Group 3 is the system bars of the full-screen guides:
 * bit 1 lets the guide colour the status bar itself, bit 2 makes the navigation bar translucent.
 */
public final class FeatureFlags {
    private static final int[] FLAGS = {0, 0, 0, 1};

    private FeatureFlags() {
    }

    public static boolean isEnabled(int group, int bit) {
        if (group < 0 || group >= FLAGS.length) {
            return false;
        }
        return (FLAGS[group] & bit) != 0;
    }
}
