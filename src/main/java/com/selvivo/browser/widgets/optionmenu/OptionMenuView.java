/*
 * Builds the browser's option menu panel once its layout is inflated. It puts a hidden ad view
 * into the ad container, sends clicks from ten item views through one onClick, and marks the
 * switched items from the shared ThemeConfig. The activity, fragment, UI controller and callback
 * are set by setters after construction and any of them may be null, so each action skips the
 * parts whose object is missing. Most actions end by re-marking the items through refresh() and
 * hiding the menu through the fragment, while exit and unknown ids return before that.
 */
package com.selvivo.browser.widgets.optionmenu;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selvivo.browser.R;
import com.selvivo.browser.download_v2.DownloadListActivity;
import com.selvivo.browser.settings.SettingsActivity;

import unnamed.ActionController;
import unnamed.MenuAdLoader;
import unnamed.OnUrlClick;
import unnamed.OptionMenuFragment;
import unnamed.PrefUtils;
import unnamed.ThemeConfig;

/**
 * The option menu panel: an ad area on top and the menu items. Each item does its job and then
 * closes the menu: bookmarks and history, downloads, settings (screens of their own), night mode,
 * full screen and desktop mode (switched settings the main screen re-reads), add bookmark and
 * share (the current page), refresh, exit.
 */
public class OptionMenuView extends LinearLayout implements View.OnClickListener {

    /**
     * The host's onActivityResult tells the three launched screens apart by these request codes:
     * 4098 for bookmarks and history, 4099 for settings and 4100 for downloads.
     */
    public static final int REQUEST_BOOKMARK_HISTORY = 4098;
    /**
     * The screen is started by class name string, so the compiler does not check it, and a name
     * with no matching activity makes startActivityForResult throw ActivityNotFoundException.
     */
    static final String BOOKMARK_HISTORY_ACTIVITY = "com.selvivo.browser.bookmark.BookMarkAndHistoryActivity";
    public static final int REQUEST_SETTINGS = 4099;
    public static final int REQUEST_DOWNLOADS = 4100;
    /**
     * addBookmark uses this provider both to look up an existing bookmark and to insert a new one,
     * using the columns url, title, created, date, bookmark, folder and parent.
     */
    static final Uri BOOKMARKS_URI = Uri.parse("content://com.su.per.speed.browser.provider.Browser/bookmarks");

    public Context context;
    /** The ad-space check runs once per view. */
    public boolean needMeasure = true;
    public boolean hasAdSpace = false;
    /**
     * shown and canShowAd are set from outside this class, and onAdLoaded makes the ad visible
     * only while both are true.
     */
    public boolean canShowAd = false;
    public boolean shown = false;
    public MenuAdLoader adLoader;
    public AdView adView;
    /**
     * On success the ad is shown only if showAd, shown and canShowAd all hold and the user has not
     * closed it. The callback is told onAdShown(true) whenever it is set, whether or not those
     * gates let the view show.
     */
    public MenuAdLoader.Listener adListener = new MenuAdLoader.Listener() {
        @Override
        public void onAdLoaded() {
            if (showAd && shown && canShowAd && adView != null && !adView.isClosed()) {
                adView.setVisibility(View.VISIBLE);
            }
            if (callback != null) {
                callback.onAdShown(true);
            }
        }

        @Override
        public void onAdFailed() {
            hideAdView();
        }
    };

    private OptionMenuFragment.OptionMenuCallback callback;
    private Activity activity;
    private OptionMenuFragment fragment;
    private ActionController uiController;
    private boolean showAd = true;

    public OptionMenuView(Context context) {
        super(context);
        this.context = context;
    }

    public OptionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children exist, so findViewById works here. The ad view starts GONE
        // so the menu lays out without it until a load succeeds.
        adLoader = new MenuAdLoader(context);
        ViewGroup adContainer = (ViewGroup) findViewById(R.id.option_menu_ad_container);
        adView = new AdView(context);
        adView.setVisibility(View.GONE);
        adContainer.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int[] items = {R.id.option_menu_bookmarks, R.id.option_menu_downloads, R.id.option_menu_settings,
                R.id.option_menu_night, R.id.option_menu_fullscreen, R.id.option_menu_desktop,
                R.id.option_menu_add_bookmark, R.id.option_menu_share, R.id.option_menu_refresh,
                R.id.option_menu_exit};
        // Each of the ten ids must be in the inflated layout, or findViewById returns null and
        // setOnClickListener throws a NullPointerException.
        for (int id : items) {
            findViewById(id).setOnClickListener(this);
        }
        // Sets the first selected state of night, full screen and desktop before any click.
        refresh();
    }

    public void setCallback(OptionMenuFragment.OptionMenuCallback callback) {
        this.callback = callback;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(OptionMenuFragment fragment) {
        this.fragment = fragment;
    }

    public void setUiController(ActionController uiController) {
        this.uiController = uiController;
    }

    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    /**
     * Passing false hides the ad at once. Passing true shows nothing by itself; the ad appears
     * only on the next onAdLoaded.
     */
    public void setShowAd(boolean show) {
        showAd = show;
        if (!show) {
            hideAdView();
        }
    }

    public void hideAdView() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    /** Marks the switched items (night, full screen, desktop) as they stand now. */
    public void refresh() {
        // Reads the singleton each time, so a toggle made in onClick is reflected when refresh
        // runs at its end.
        ThemeConfig config = ThemeConfig.getInstance();
        findViewById(R.id.option_menu_night).setSelected(config.nightMode);
        findViewById(R.id.option_menu_fullscreen).setSelected(config.fullScreen);
        findViewById(R.id.option_menu_desktop).setSelected(config.desktopMode);
    }

    /**
     * Returns null when there is no controller or no current tab; callers treat that the same as a
     * page with no web URL.
     */
    private OnUrlClick currentTab() {
        if (uiController == null) {
            return null;
        }
        ActionController.CurrentTab tab = uiController.getCurrentTab();
        return tab == null ? null : tab.tabInfo;
    }

    private static boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Activity host = activity;
        ThemeConfig config = ThemeConfig.getInstance();
        if (id == R.id.option_menu_bookmarks) {
            if (host != null) {
                host.startActivityForResult(new Intent().setClassName(host, BOOKMARK_HISTORY_ACTIVITY), REQUEST_BOOKMARK_HISTORY);
            }
        } else if (id == R.id.option_menu_downloads) {
            if (host != null) {
                host.startActivityForResult(new Intent(host, DownloadListActivity.class), REQUEST_DOWNLOADS);
            }
        } else if (id == R.id.option_menu_settings) {
            if (host != null) {
                host.startActivityForResult(new Intent(host, SettingsActivity.class), REQUEST_SETTINGS);
            }
        } else if (id == R.id.option_menu_night) {
            // Flips the current night value, stores it through setDarkMode and then reports the
            // new value, so the callback sees the state that was just set.
            boolean night = !config.nightMode;
            config.setDarkMode(night);
            if (callback != null) {
                callback.onNightChanged(night);
            }
        } else if (id == R.id.option_menu_fullscreen) {
            // Keeps both fullScreen and isFullScreen equal, saves the choice under its pref key
            // and then adds or clears the window's FLAG_FULLSCREEN to match.
            boolean full = !config.fullScreen;
            config.fullScreen = full;
            config.isFullScreen = full;
            PrefUtils.putBoolean(context, "sp_key_fullscreen_mode", full);
            if (host != null) {
                if (full) {
                    host.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    host.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
            if (callback != null) {
                callback.onMenuRefresh();
            }
        } else if (id == R.id.option_menu_desktop) {
            // After switching desktop mode, refresh(true) reloads the page so the change applies
            // to the current tab.
            config.setDesktopMode(context, !config.desktopMode);
            if (callback != null) {
                callback.onMenuRefresh();
            }
            if (uiController != null) {
                uiController.refresh(true);
            }
        } else if (id == R.id.option_menu_add_bookmark) {
            OnUrlClick tab = currentTab();
            String url = tab == null ? null : tab.getUrl();
            if (isWebUrl(url)) {
                // addBookmark returns false when the URL is already bookmarked, which chooses the
                // "exists" toast instead of the "added" one.
                boolean added = addBookmark(url, tab.getTitle());
                Toast.makeText(context, added ? R.string.option_menu_bookmark_added
                        : R.string.option_menu_bookmark_exists, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.option_menu_no_page, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.option_menu_share) {
            OnUrlClick tab = currentTab();
            String url = tab == null ? null : tab.getUrl();
            // Sharing also needs the host activity to start the chooser; a web page with no host
            // shows the same "no page" toast.
            if (isWebUrl(url) && host != null) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                String title = tab.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    send.putExtra(Intent.EXTRA_SUBJECT, title);
                }
                send.putExtra(Intent.EXTRA_TEXT, url);
                host.startActivity(Intent.createChooser(send, context.getString(R.string.option_menu_share)));
            } else {
                Toast.makeText(context, R.string.option_menu_no_page, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.option_menu_refresh) {
            if (uiController != null) {
                uiController.refresh(true);
            }
        } else if (id == R.id.option_menu_exit) {
            // Exit hides the menu, finishes the activity and returns early, skipping the refresh
            // and the second hide that other actions run.
            if (fragment != null) {
                fragment.hideMenu();
            }
            if (host != null) {
                host.finish();
            }
            return;
        } else {
            // An id that is not one of the ten items does nothing and leaves the menu open.
            return;
        }
        // The items are re-marked before the menu hides, so they show the new states the next time
        // the menu opens.
        refresh();
        if (fragment != null) {
            fragment.hideMenu();
        }
    }

    /** Adds url as a bookmark (bookmark = 1) unless it is one already; true when added. */
    private boolean addBookmark(String url, String title) {
        Cursor cursor = null;
        try {
            // Matches rows with exactly this URL and bookmark = 1. One such row makes the method
            // return false without inserting, and the finally block closes the cursor on that
            // early return too.
            cursor = context.getContentResolver().query(BOOKMARKS_URI, new String[]{"_id"},
                    "url = ? AND bookmark = 1", new String[]{url}, null);
            if (cursor != null && cursor.getCount() > 0) {
                return false;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // One timestamp fills both created and date, so a new bookmark has equal values in both
        // columns.
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("url", url);
        // An empty or null title falls back to the URL, so the stored title is never empty.
        values.put("title", TextUtils.isEmpty(title) ? url : title);
        values.put("created", now);
        values.put("date", now);
        values.put("bookmark", 1);
        values.put("folder", 0);
        values.put("parent", 0);
        context.getContentResolver().insert(BOOKMARKS_URI, values);
        return true;
    }

    /** The ad area; closed once the user dismissed it. */
    public static final class AdView extends FrameLayout {
        /**
         * closed is never reset, so once close() runs, onAdLoaded no longer makes this view
         * visible.
         */
        private boolean closed = false;

        public AdView(Context context) {
            super(context);
        }

        public boolean isClosed() {
            return closed;
        }

        public void close() {
            closed = true;
            setVisibility(View.GONE);
        }
    }
}
