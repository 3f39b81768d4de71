/*
 * Builds the adapter only after ThemeCatalog reports that the list has loaded, then sends each tap
 * through applyTheme. A plain theme goes straight to onThemeApplied. A picture theme first marks
 * its row as loading and waits for ImageLoader; on success the picture goes to ThemeApplyCallback,
 * which ends in onThemeApplied through OnThemeAppliedListener. onThemeApplied is the one place
 * that stores the choice, updates the theme provider and refreshes the grid.
 */
package com.selvivo.browser.theme;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvivo.browser.R;
import com.selvivo.browser.theme.db.SuperThemeProvider;

import unnamed.ImageCallback;
import unnamed.ImageLoader;
import unnamed.ImageTransition;
import unnamed.JsonUtil;
import unnamed.ThemeApplyCallback;
import unnamed.ThemeCatalog;
import unnamed.ThemeHelper;
import unnamed.ThemeListAdapter;
import unnamed.ThemePrefs;

/**
 * The theme grid: loads the list through ThemeCatalog, shows it with ThemeListAdapter and applies
 * the tapped theme through ThemeHelper. A picture theme is applied once its picture has loaded; if
 * it fails to load, the current theme stays.
 */
public class ThemeSettingsActivity extends Activity {
    /**
     * Preference key for the chosen row's index in the adapter's list; showThemes reads it with a
     * default of 1, and onThemeApplied writes it.
     */
    static final String KEY_SELECTED_POSITION = "current_theme_position";

    public interface ThemeLoadCallback {
        void onThemesLoaded();
    }

    public interface OnThemeAppliedListener {
        void onApplied();
    }

    ThemeCatalog catalog;
    ThemeListAdapter adapter;
    RecyclerView recyclerView;
    View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_settings);
        rootView = findViewById(R.id.theme_root);
        recyclerView = (RecyclerView) findViewById(R.id.theme_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        ThemeHelper.getInstance(getApplicationContext()).applyThemeBackground(rootView, this);
        catalog = new ThemeCatalog(getApplicationContext(), new ThemeLoadCallback() {
            @Override
            public void onThemesLoaded() {
                // The catalog's callback may arrive off the UI thread, so the adapter is built
                // through runOnUiThread, and not at all once the activity is finishing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            showThemes();
                        }
                    }
                });
            }
        });
    }

    void showThemes() {
        int selected = ThemePrefs.getInt(this, KEY_SELECTED_POSITION, 1);
        adapter = new ThemeListAdapter(this, catalog, selected);
        adapter.clickListener = new ThemeListAdapter.OnThemeClickListener() {
            @Override
            public void onItemClick(int index) {
                applyTheme(index);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    void applyTheme(final int index) {
        // Taps outside the list are ignored, and so are section-title rows, which carry no theme.
        if (index < 0 || index >= adapter.items.size()) {
            return;
        }
        final ThemeBaseInfo info = adapter.items.get(index);
        if (info.isFullScreenThemeTitle || info.isHalfScreenThemeTitle) {
            return;
        }
        final ThemeHelper themeHelper = ThemeHelper.getInstance(getApplicationContext());
        if (!info.isPictureTheme) {
            onThemeApplied(themeHelper, info, index);
            return;
        }
        // Marking the row as loading and redrawing only that row lets the adapter show progress
        // while the picture downloads.
        info.isLoadingTheme = true;
        adapter.notifyItemChanged(index);
        final ThemeApplyCallback applyCallback = new ThemeApplyCallback(themeHelper, info, rootView, new OnThemeAppliedListener() {
            @Override
            public void onApplied() {
                // The loading mark is cleared before onThemeApplied, whose full refresh then
                // redraws this row without it.
                info.isLoadingTheme = false;
                onThemeApplied(themeHelper, info, index);
            }
        });
        ImageLoader.load(this, info.pictureUrl, new ImageCallback() {
            @Override
            public void onLoaded(Object resource, ImageTransition transition) {
                applyCallback.onLoaded(resource, transition);
            }

            @Override
            public void onLoadFailed(Exception exception, Drawable errorDrawable) {
                // The picture could not be had: the current theme stays.
                info.isLoadingTheme = false;
                adapter.notifyItemChanged(index);
            }
        });
    }

    /**
     * Stores the chosen theme, makes it ThemeHelper's theme and tells the observers of the theme
     * provider (the main screen) to recolour.
     */
    void onThemeApplied(ThemeHelper themeHelper, ThemeBaseInfo info, int index) {
        // ThemeHelper and the preferences are updated before notifyChange below, so anything that
        // reacts to the change and reads them finds the new theme.
        themeHelper.theme = info;
        ThemePrefs.putString(this, "current_theme_detail", JsonUtil.toJson(info));
        ThemePrefs.getPreferences(this).edit().putInt(KEY_SELECTED_POSITION, index).apply();
        // Clears is_new_theme on the provider rows stored under this picture's URL; nothing in the
        // provider is updated for non-picture themes.
        if (info.isPictureTheme && info.pictureUrl != null) {
            ContentValues values = new ContentValues();
            values.put("is_new_theme", Integer.valueOf(0));
            getContentResolver().update(SuperThemeProvider.CONTENT_URI, values, "original_url = ?", new String[]{info.pictureUrl});
        }
        getContentResolver().notifyChange(SuperThemeProvider.CONTENT_URI, null);
        themeHelper.applyThemeBackground(rootView, this);
        // A full refresh instead of a single item, because both the newly chosen row and the
        // previously selected row must redraw.
        adapter.selectedIndex = index;
        adapter.notifyDataSetChanged();
    }
}
