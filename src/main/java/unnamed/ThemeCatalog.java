/*
 * Builds the ordered list of theme choices for the theme settings screen from the JSON held by
 * ThemeConfigReader, plus picture themes taken either from the bundled DefaultThemeImages URLs or
 * from SuperThemeProvider. The constructor hands all the work to TaskExecutor2's runInBackground.
 * Until the callback's onThemesLoaded fires, themes is null and getTheme returns null, so callers
 * should read the catalog only after that callback. The static getCurrentTheme is a separate path.
 * It re-parses the same config to turn a stored index into a theme, saves that theme as JSON, and
 * drops the index preference.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;

import com.selvivo.browser.R;
import com.selvivo.browser.theme.ThemeBaseInfo;
import com.selvivo.browser.theme.ThemeSettingsActivity;
import com.selvivo.browser.theme.db.SuperThemeProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ThemeCatalog {
    /**
     * Final combined list, null until the background load succeeds. It holds the full-screen
     * block, then the picture block, then the half-screen block, and ThemeListAdapter positions
     * and selectedIndex index into it.
     */
    public List<ThemeBaseInfo> themes;
    Context context;
    /**
     * Header entries placed at the front of the half-screen and full-screen section lists,
     * carrying only a title string and a section-title flag.
     */
    ThemeBaseInfo halfScreenTitle;
    ThemeBaseInfo fullScreenTitle;
    List<ThemeBaseInfo> fullScreenThemes;
    public List<ThemeBaseInfo> halfScreenThemes;
    List<ThemeBaseInfo> pictureThemes;
    ThemeSettingsActivity.ThemeLoadCallback callback;
    public ThemeCatalog(Context context, ThemeSettingsActivity.ThemeLoadCallback callback) {
        this.context = context;
        this.callback = callback;
        // The body runs through TaskExecutor2 rather than inline, so the constructor returns
        // before any field below is filled.
        TaskExecutor2.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                if (fullScreenTitle == null) {
                    fullScreenTitle = new ThemeBaseInfo();
                    fullScreenTitle.title = context.getString(R.string.theme_settings_full_screen_title);
                    fullScreenTitle.isFullScreenThemeTitle = true;
                }

                if (halfScreenTitle == null) {
                    halfScreenTitle = new ThemeBaseInfo();
                    halfScreenTitle.title = context.getString(R.string.theme_settings_half_screen_title);
                    halfScreenTitle.isHalfScreenThemeTitle = true;
                }

                // The whole load is skipped when themes already exists or the config string is
                // empty. In either case onThemesLoaded is not called from here.
                if (themes == null) {
                    ThemeConfigReader reader = ThemeConfigReader.getInstance(context);
                    String rawJson = reader.configJson;
                    if (!TextUtils.isEmpty(rawJson)) {
                        try {
                            JSONObject json = new JSONObject(rawJson);
                            JSONObject theme = json.optJSONObject("theme");
                            // If the config has no "theme" object, theme is null and this line
                            // throws. The catch below then swallows it, leaving themes null and
                            // the callback not called.
                            JSONArray fs = theme.optJSONArray("full_screen");
                            JSONArray hs = theme.optJSONArray("half_screen");

                            if (fs != null && fs.length() > 0) {
                                fullScreenThemes = new ArrayList<>();
                                // The section header goes first, so the first real full-screen
                                // theme sits at index 1 of this list and of themes.
                                fullScreenThemes.add(fullScreenTitle);
                                ThemeBaseInfo info;
                                for (int i = 0; i < fs.length(); i++) {
                                    JSONObject item = fs.getJSONObject(i);
                                    info = new ThemeBaseInfo();
                                    info.isFullScreenTheme = true;
                                    // optString yields an empty string for a missing key, and
                                    // Color.parseColor throws on it or on any malformed value. One
                                    // bad colour therefore aborts the entire load through the
                                    // outer catch.
                                    info.startColor = Color.parseColor(item.optString("bg_start_color"));
                                    info.endColor = Color.parseColor(item.optString("bg_end_color"));
                                    info.menuColor = Color.parseColor(item.optString("menu_color"));
                                    info.textColor = Color.parseColor(item.optString("text_color"));
                                    // Only the first full-screen entry is flagged as the default
                                    // theme.
                                    if (i == 0) {
                                        info.isDefault = true;
                                    }
                                    fullScreenThemes.add(info);
                                }
                            }

                            // Half-screen entries are a single solid colour, so only startColor is
                            // read and endColor keeps its default.
                            if (hs != null && hs.length() > 0) {
                                halfScreenThemes = new ArrayList<>();
                                halfScreenThemes.add(halfScreenTitle);
                                ThemeBaseInfo info;
                                for (int i = 0; i < hs.length(); i++) {
                                    JSONObject item = hs.getJSONObject(i);
                                    info = new ThemeBaseInfo();
                                    info.isHalfScreenTheme = true;
                                    info.startColor = Color.parseColor(item.optString("bg_start_color"));
                                    info.menuColor = Color.parseColor(item.optString("menu_color"));
                                    info.textColor = Color.parseColor(item.optString("text_color"));
                                    halfScreenThemes.add(info);
                                }
                            }

                            // This can be null when the provider yields no rows, and the null
                            // check below then leaves the picture block out.
                            pictureThemes = loadPictureThemes();

                            // Worked layout: 3 full-screen entries, 2 pictures and 2 half-screen
                            // entries give [fullTitle, f0, f1, f2, p0, p1, halfTitle, h0, h1], 9
                            // items. Each block is appended only if it is non-empty.
                            if (fullScreenThemes != null && fullScreenThemes.size() > 0) {
                                if (themes == null) {
                                    themes = new ArrayList<>();
                                }
                                themes.addAll(fullScreenThemes);
                            }
                            if (pictureThemes != null && pictureThemes.size() > 0) {
                                if (themes == null) {
                                    themes = new ArrayList<>();
                                }
                                themes.addAll(pictureThemes);
                            }
                            if (halfScreenThemes != null && halfScreenThemes.size() > 0) {
                                if (themes == null) {
                                    themes = new ArrayList<>();
                                }
                                themes.addAll(halfScreenThemes);
                            }

                            callback.onThemesLoaded();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Bounds-checked lookup. It returns null for a negative or too-large index, and for every
     * index while themes is still null.
     */
    public final ThemeBaseInfo getTheme(int i) {
        return (themes != null && themes.size() > i && i >= 0) ? themes.get(i) : null;
    }

    public static ThemeBaseInfo getCurrentTheme(Context context) {
        // A stored value of 1, which is also the default when the key is absent, skips resolution
        // and the method returns null.
        int i = ThemePrefs.getInt(context, "current_theme_choosed", 1);
        ThemeBaseInfo currentTheme = null;
        if (i != 1) {
            ThemeConfigReader reader = ThemeConfigReader.getInstance(context);
            String rawJson = reader.configJson;
            if (!TextUtils.isEmpty(rawJson)) {
                List<ThemeBaseInfo> themes = new ArrayList<ThemeBaseInfo>();
                try {
                    JSONObject json = new JSONObject(rawJson);
                    JSONObject theme = json.optJSONObject("theme");
                    // Only the config arrays are parsed here, not picture themes. The index space
                    // is the full-screen block followed by the half-screen block.
                    JSONArray fs = theme.optJSONArray("full_screen");
                    JSONArray hs = theme.optJSONArray("half_screen");

                    if (fs != null && fs.length() > 0) {
                        List<ThemeBaseInfo> fullScreenThemes = new ArrayList<ThemeBaseInfo>();
                        // placeholder for the section title
                        fullScreenThemes.add(null);

                        ThemeBaseInfo info;
                        for (int i1 = 0; i1 < fs.length(); i1++) {
                            JSONObject item = fs.getJSONObject(i1);
                            info = new ThemeBaseInfo();
                            info.isFullScreenTheme = true;
                            info.startColor = Color.parseColor(item.optString("bg_start_color"));
                            info.endColor = Color.parseColor(item.optString("bg_end_color"));
                            info.menuColor = Color.parseColor(item.optString("menu_color"));
                            info.textColor = Color.parseColor(item.optString("text_color"));
                            if (i1 == 0) {
                                info.isDefault = true;
                            }
                            fullScreenThemes.add(info);
                        }

                        themes.addAll(fullScreenThemes);
                    }
                    if (hs != null && hs.length() > 0) {
                        List<ThemeBaseInfo> halfScreenThemes = new ArrayList<ThemeBaseInfo>();
                        // The half-screen block also starts with a null placeholder, keeping its
                        // header slot in the index count.
                        halfScreenThemes.add(null);

                        ThemeBaseInfo info;
                        for (int i1 = 0; i1 < hs.length(); i1++) {
                            JSONObject item = hs.getJSONObject(i1);
                            info = new ThemeBaseInfo();
                            info.isHalfScreenTheme = true;
                            info.startColor = Color.parseColor(item.optString("bg_start_color"));
                            info.menuColor = Color.parseColor(item.optString("menu_color"));
                            info.textColor = Color.parseColor(item.optString("text_color"));
                            halfScreenThemes.add(info);
                        }
                        themes.addAll(halfScreenThemes);
                    }
                    // An index past the end throws here. The catch then returns null before the
                    // editor below runs, so the stored index is kept for the next call.
                    currentTheme = themes.get(i);

                    // The index preference is removed only after a theme has been resolved. A
                    // later call then finds the default of 1 and returns null, leaving the JSON
                    // saved below as the record.
                    SharedPreferences.Editor editor = ThemePrefs.getPreferences(context).edit();
                    editor.remove("current_theme_choosed");
                    editor.apply();

                    // 保存这次需要的值
                    ThemePrefs.putString(context, "current_theme_detail", JsonUtil.toJson(currentTheme));
                } catch (Exception e) {
                    // Any parse, colour or index failure yields null, and no preference is
                    // changed.
                    currentTheme = null;
                }
            }
        }

        return currentTheme;
    }

    /**
     * Until the "local_default_image_init_success" flag is true, this returns one picture theme
     * per entry in DEFAULT_IMAGE_URLS. After that it reads the rows stored in the content
     * provider. It uses the instance context, so it is not available to the static path.
     */
    final List<ThemeBaseInfo> loadPictureThemes() {
        List<ThemeBaseInfo> themes;
        if (!ThemePrefs.getBoolean(context, "local_default_image_init_success", false)) {
            themes = new ArrayList<ThemeBaseInfo>();
            ThemeBaseInfo info;
            for (int i = 0; i < DefaultThemeImages.DEFAULT_IMAGE_URLS.length; i++) {
                info = new ThemeBaseInfo();
                info.isDefault = false;
                info.isFullScreenTheme = false;
                // Picture themes have zero gradient colours. ThemeListAdapter draws them from
                // pictureUrl instead of from colours.
                info.startColor = 0;
                info.endColor = 0;
                info.isPictureTheme = true;
                info.pictureUrl = DefaultThemeImages.DEFAULT_IMAGE_URLS[i];
                themes.add(info);
            }
        } else {
            themes = queryPictureThemes();
        }

        return themes;
    }

    /**
     * Queries all rows of SuperThemeProvider ordered by _id ascending and maps original_url and
     * title into each picture theme. The cursor is closed after the loop.
     */
    private List<ThemeBaseInfo> queryPictureThemes() {
        Cursor cursor = context.getContentResolver().query(SuperThemeProvider.CONTENT_URI,
                null , null , null ,"_id ASC");
        List<ThemeBaseInfo> list = null;
        if (cursor != null) {
            list = new ArrayList<ThemeBaseInfo>();
            while (cursor.moveToNext()) {
                ThemeBaseInfo info = new ThemeBaseInfo();
                info.isDefault = false;
                info.isFullScreenTheme = false;
                info.startColor = 0;
                info.endColor = 0;
                info.isPictureTheme = true;
                info.pictureUrl = cursor.getString(cursor.getColumnIndex("original_url"));
                info.pictureName = cursor.getString(cursor.getColumnIndex("title"));
                list.add(info);
            }
            cursor.close();
        }

        // A null cursor and an empty cursor both collapse to null. Callers therefore test for null
        // rather than for an empty list.
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list;
    }
}
