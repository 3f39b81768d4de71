package unnamed;

/**
 * A site of the home page's quick dial: its address, title, icon and place (-1: at the end).
 * Preset sites come with the app; the user's own are not preset.
 */
public final class QuickDialItem {
    public String url;
    public String title;
    public int position = -1;
    public boolean isPreset;
    public String iconUrl;
    public String localIconPath;

    public QuickDialItem(byte unused) {
    }
}
