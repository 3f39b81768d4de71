/*
 * Theme provider used by TreasureBoxManager: it takes the theme name from the treasure box prefs
 * key rp.treasure.box.theme and builds the treasure box package and theme configs.
 */
package unnamed;

import android.content.Context;

public final class TreasureBoxThemeProvider extends ThemeProviderBase {

    public TreasureBoxThemeProvider(Context context,
                                    ThemeProviderListener callback) {
        super(context, callback);
    }

    @Override public final String getThemeName() {
        return TreasureBoxPrefs.getInstance(context).get("rp.treasure.box.theme");
    }

    @Override public final PackageConfigBase createPackageConfig(ThemeSettings extraSetting) {
        return new TreasureBoxPackageConfig(extraSetting);
    }

    @Override public final ThemeConfigBase createThemeConfig(Context context, ThemeSettings extraSetting) {
        return new TreasureBoxThemeConfig(context, extraSetting);
    }
}
