/*
 * Package settings for the treasure box theme, naming it treasure with the archive treasure.zip.
 */
package unnamed;

public final class TreasureBoxPackageConfig extends PackageConfigBase {

    public TreasureBoxPackageConfig(ThemeSettings extraSetting) {
        super(extraSetting);
        extraSetting.name = "treasure";
        extraSetting.zipName = "treasure.zip";
    }
}
