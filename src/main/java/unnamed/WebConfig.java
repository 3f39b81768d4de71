package unnamed;

/**
 * App-wide settings of the web activities: the page callback they all use when one is set.
 */
public final class WebConfig {
    public static DefaultWebViewCallback defaultCallback;
}
