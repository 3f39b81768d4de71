package unnamed;

import android.content.Context;

/**
 * Where a theme's files are: its resource list, the folder of its drawables and its colour file,
 * all below files/themes/&lt;pack name&gt;/&lt;theme name&gt;.
 */
public abstract class ThemeConfigBase {
    protected final Context context;
    protected final ThemeSettings settings;
    protected GuideEvent resourceList;
    protected String drawableDir;
    protected String colorFile;

    public ThemeConfigBase(Context context, ThemeSettings settings) {
        this.context = context;
        this.settings = settings;
    }
}
