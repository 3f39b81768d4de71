package unnamed;

/**
 * The verdict of an APK scan: level 0 secure, 1 dangerous, 2 risky.
 */
public class ScanResult {
    private final int level;

    public ScanResult(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
