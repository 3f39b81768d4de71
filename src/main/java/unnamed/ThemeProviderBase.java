/*
 * load asks the subclass for the theme name, lets it fill a ThemeSettings through
 * createPackageConfig, then gets the theme's file layout from createThemeConfig and reads the
 * files into the resource list that config holds. The listener is called once per load, on the
 * calling thread, with the filled list or null, and always with false. Any exception along the way
 * becomes a null result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the chosen theme of a resource pack from its unpacked folder
 * (files/themes/&lt;pack&gt;/&lt;theme&gt;): the drawables its resource list names and the colours of
 * its colour file ("name=#RRGGBB"). No theme chosen, or no such folder, reports null.
 */
public abstract class ThemeProviderBase {
    protected final Context context;
    private final ThemeProviderListener listener;

    public ThemeProviderBase(Context context, ThemeProviderListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract String getThemeName();

    public abstract PackageConfigBase createPackageConfig(ThemeSettings extraSetting);

    public abstract ThemeConfigBase createThemeConfig(Context context, ThemeSettings extraSetting);

    public final void load() {
        GuideEvent result = null;
        try {
            String themeName = getThemeName();
            if (!TextUtils.isEmpty(themeName)) {
                ThemeSettings settings = new ThemeSettings();
                settings.themeName = themeName;
                // Its return value is dropped; what matters is that it sets settings.name, which
                // the path below reads. A null name makes the File constructor throw, which ends
                // as a null result.
                createPackageConfig(settings);
                ThemeConfigBase config = createThemeConfig(context, settings);
                File dir = new File(new File(new File(context.getFilesDir(), "themes"), settings.name), themeName);
                // A missing folder or a config without a resource list gives null rather than an
                // empty theme.
                if (dir.isDirectory() && config.resourceList != null) {
                    result = read(dir, config);
                }
            }
        } catch (Exception ignored) {
            result = null;
        }
        listener.onThemeLoaded(result, false);
    }

    private GuideEvent read(File dir, ThemeConfigBase config) throws Exception {
        // The list is filled in place, so the object the listener gets is config.resourceList
        // itself.
        GuideEvent event = config.resourceList;
        for (String name : event.getDrawableNames()) {
            File file = new File(new File(dir, config.drawableDir), name);
            // Files that are missing or that Drawable cannot decode are skipped, leaving that name
            // out of the map.
            if (file.exists()) {
                Drawable drawable = Drawable.createFromPath(file.getPath());
                if (drawable != null) {
                    event.drawables.put(name, drawable);
                }
            }
        }
        // Colours and strings come from the same properties file; without that file only the
        // drawables are filled.
        File colors = new File(dir, config.colorFile);
        if (colors.exists()) {
            Properties props = new Properties();
            InputStream in = new FileInputStream(colors);
            try {
                props.load(in);
            } finally {
                // Closed in finally, so a failed props.load does not leave the file open.
                in.close();
            }
            for (String name : event.getColorNames()) {
                String value = props.getProperty(name);
                if (!TextUtils.isEmpty(value)) {
                    // Color.parseColor throws on a malformed value, which ends the whole read and
                    // makes load report null.
                    event.colors.put(name, Color.parseColor(value.trim()));
                }
            }
            for (String name : event.getStringNames()) {
                String value = props.getProperty(name);
                // Unlike a colour, an empty string value is kept here.
                if (value != null) {
                    event.strings.put(name, value.trim());
                }
            }
        }
        return event;
    }
}
