package unnamed;

/**
 * The pack part of a themed resource pack; subclasses name the pack in the settings.
 */
public abstract class PackageConfigBase {
    protected final ThemeSettings settings;

    public PackageConfigBase(ThemeSettings settings) {
        this.settings = settings;
    }
}
