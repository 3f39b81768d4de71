package unnamed;

/**
 * The force-zoom scripts (asset force_zoom.js) that the main screen builds after its first focus:
 * enableScript removes the page's viewport limits, disableScript puts them back.
 */
public final class ZoomScripts {
    private static ZoomScripts instance;

    public String enableScript;
    public String disableScript;

    private ZoomScripts() {
    }

    public static synchronized ZoomScripts get() {
        if (instance == null) {
            instance = new ZoomScripts();
        }
        return instance;
    }
}
