package unnamed;

/**
 * What a themed resource pack is: the pack's kind (name), its zip's name and the chosen theme.
 */
public final class ThemeSettings {
    public String name;
    public String zipName;
    public String themeName;
}
