package unnamed;

/**
 * Told the loaded resources of a theme (null when none), and whether they came from a cache.
 */
public interface ThemeProviderListener {

    void onThemeLoaded(GuideEvent resources, boolean fromCache);
}
