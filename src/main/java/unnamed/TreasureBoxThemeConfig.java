/*
 * Theme config for the treasure box, reading drawables from the drawable folder and colors from
 * color.prop, with TreasureBoxResourceList naming the resources.
 */
package unnamed;

import android.content.Context;

public final class TreasureBoxThemeConfig extends ThemeConfigBase {

    public TreasureBoxThemeConfig(
            Context context, ThemeSettings extraSetting) {
        super(context, extraSetting);
        resourceList = new TreasureBoxResourceList();
        drawableDir = "drawable";
        colorFile = "color.prop";
    }
}
