/*
 * Builds a new popup menu on each call with two items, bookmarks and history first and settings
 * second, and starts the matching screen when one is picked. Each item's id is the same string
 * resource as its title, which lets the click handler tell the items apart without separate ids.
 */
package org.solrirel.litebrowser.widgets;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.selvivo.browser.bookmark.BookMarkAndHistoryActivity;
import com.selvivo.browser.settings.SettingsActivity;
import com.su.per.speed.browser.R;

import org.solrirel.litebrowser.main.MainController;

/**
 * The old browser's menu from the address bar or the home page's menu button: bookmarks and
 * history, and the settings.
 */
public class AddressBarMenu {
    private final Activity activity;

    private AddressBarMenu(Activity activity) {
        this.activity = activity;
    }

    /** One menu per call, for the activity that shows it. */
    public static AddressBarMenu getInstance(Activity activity) {
        return new AddressBarMenu(activity);
    }

    /**
     * Returns the popup already shown, so the caller can keep or dismiss it.
     */
    public PopupMenu show(View anchor, boolean fromHome, MainController controller) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        popup.getMenu().add(0, R.string.option_menu_bookmarks, 0, R.string.option_menu_bookmarks);
        popup.getMenu().add(0, R.string.option_menu_settings, 1, R.string.option_menu_settings);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any id other than the bookmarks one opens the settings.
                Class<?> target = item.getItemId() == R.string.option_menu_bookmarks
                        ? BookMarkAndHistoryActivity.class : SettingsActivity.class;
                activity.startActivity(new Intent(activity, target));
                // True marks the click as handled.
                return true;
            }
        });
        popup.show();
        return popup;
    }
}
