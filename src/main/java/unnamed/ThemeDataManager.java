package unnamed;

/**
 * Marks the stored theme list as changed after SuperThemeProvider inserts a row.
 */
public final class ThemeDataManager {
    private static ThemeDataManager instance;
    public volatile boolean dirty;

    public static synchronized ThemeDataManager getInstance() {
        if (instance == null) {
            instance = new ThemeDataManager();
        }
        return instance;
    }

    public void markDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
