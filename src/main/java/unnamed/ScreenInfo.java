package unnamed;

/**
 * The display's width in pixels as last read by a view that sizes itself to it (the news list's
 * ad row).
 */
public final class ScreenInfo {
    public static int screenWidth;
}
