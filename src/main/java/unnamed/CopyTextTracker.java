package unnamed;

/**
 * The last text the copy float offered and when.
 */
public final class CopyTextTracker {
    public static volatile String lastText;
    public static volatile long lastTime;

    public static void onTextCopied(String text) {
        lastText = text;
        lastTime = System.currentTimeMillis();
    }
}
