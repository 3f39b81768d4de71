/*
 * One shared instance reads every setting from the app's preferences when it is made and keeps
 * them in public fields. Callers read the fields directly and change them through the setters,
 * which update the field first and then store the value. Several fields are copies of one stored
 * value (the three night flags, the two full-screen flags, the two desktop flags and the two
 * most-visited flags), and they are set together. defaultBrowser is the one value that is not read
 * from the preferences.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.selvivo.browser.app.SuperBrowserApplication;

/**
 * The browser's display and behaviour settings, read once from the app's preferences into
 * fields; the setters write a change through to the preferences.
 */
public final class ThemeConfig {

    /**
     * Status bar colours for day and night; setNight sets statusBarColor together with the night
     * flags.
     */
    private static final int STATUS_BAR_DAY = Color.parseColor("#1E88E5");
    private static final int STATUS_BAR_NIGHT = Color.parseColor("#202124");

    private static volatile ThemeConfig instance;

    public Context context;

    public boolean nightMode;
    public boolean isNightMode;
    public boolean nightModeEnabled;
    public int statusBarColor;

    public boolean fullScreen;
    public boolean isFullScreen;
    public boolean immersiveMode;
    public boolean noImageMode;

    public boolean adBlockEnabled;
    public boolean adBlockHotPointHidden;
    public int blockedAdCount;

    public boolean clearCacheOnExit;
    public boolean confirmOnExit;
    public boolean restoreTabs;
    public boolean deskModeEnabled;
    public boolean desktopMode;
    public boolean forceZoomEnabled;
    public boolean inputAssociationEnabled;
    public boolean inputSuggestionEnabled;

    public boolean showMostVisited;
    public boolean showMostVisitCard;
    public boolean showGuideOnResume;
    public boolean defaultBrowser;
    public boolean firstEnterMainActivity;
    public boolean hasImportDownloadFile;
    public boolean themeHomeAd;

    public long homeAdInstallTime;
    public long lastRequestAdTime;
    public long lastSuggestionAdRequestTime;
    public long lastStopTime;
    public long lastUpdateCheckTime;

    private ThemeConfig(Context context) {
        this.context = context;
        load();
    }

    /**
     * The one config. One made before the app's context was known (every value at its default)
     * is made again, read from the preferences, once the context is there.
     */
    public static ThemeConfig getInstance() {
        // The second check under the lock keeps two threads from both building a replacement. A
        // replacement is a new object, so a caller still holding the old one keeps its default
        // values.
        if (instance == null || (instance.context == null && SuperBrowserApplication.appContext != null)) {
            synchronized (ThemeConfig.class) {
                if (instance == null || (instance.context == null && SuperBrowserApplication.appContext != null)) {
                    Context app = SuperBrowserApplication.appContext;
                    instance = new ThemeConfig(app);
                }
            }
        }
        return instance;
    }

    public static ThemeConfig get() {
        return getInstance();
    }

    private void load() {
        Context c = context;
        // Goes through setNight so that the three night flags and the status bar colour all come
        // from the one stored value, without writing it back.
        setNight(PrefUtils.getBoolean(c, "sp_key_night_mode", false));
        fullScreen = PrefUtils.getBoolean(c, "sp_key_fullscreen_mode", false);
        // A copy of the same stored value, as are desktopMode and showMostVisited below.
        isFullScreen = fullScreen;
        immersiveMode = PrefUtils.getBoolean(c, "sp_key_immersive_mode", false);
        noImageMode = PrefUtils.getBoolean(c, "sp_key_no_image_mode", false);

        // Ad blocking, exit confirmation, tab restore, input association and suggestion, the
        // most-visited card and the first-entry flag start on unless stored otherwise; the rest
        // start off or at 0.
        adBlockEnabled = PrefUtils.getBoolean(c, "sp_key_ad_block_enable", true);
        adBlockHotPointHidden = PrefUtils.getBoolean(c, "sp_key_ad_block_hot_point_hidden", false);
        blockedAdCount = PrefUtils.getInt(c, "sp_key_blocked_ad_count", 0);

        clearCacheOnExit = PrefUtils.getBoolean(c, "sp_key_clear_cache_on_exit", false);
        confirmOnExit = PrefUtils.getBoolean(c, "sp_key_confirm_on_exit", true);
        restoreTabs = PrefUtils.getBoolean(c, "sp_key_restore_tabs", true);
        deskModeEnabled = PrefUtils.getBoolean(c, "sp_key_desktop_mode", false);
        desktopMode = deskModeEnabled;
        forceZoomEnabled = PrefUtils.getBoolean(c, "sp_key_force_zoom", false);
        inputAssociationEnabled = PrefUtils.getBoolean(c, "sp_key_show_input_association", true);
        inputSuggestionEnabled = PrefUtils.getBoolean(c, "sp_key_support_input_suggestion", true);

        showMostVisitCard = PrefUtils.getBoolean(c, "sp_key_show_most_visit_card", true);
        showMostVisited = showMostVisitCard;
        // Asked of BrowserSettings once, at load, and false when there is no context, so a later
        // change of default browser is not seen through this instance.
        defaultBrowser = c != null && BrowserSettings.isDefaultBrowser(c);
        firstEnterMainActivity = PrefUtils.getBoolean(c, "sp_key_first_enter_main_activity", true);
        hasImportDownloadFile = PrefUtils.getBoolean(c, "sp_key_has_import_download_file", false);
        themeHomeAd = PrefUtils.getBoolean(c, "sp_key_theme_home_ad", false);

        // Each time is 0 when nothing has been stored under its key.
        homeAdInstallTime = PrefUtils.getLong(c, "install_time_for_home_ad", 0L);
        lastRequestAdTime = PrefUtils.getLong(c, "last_request_tab_mgr_ad", 0L);
        lastSuggestionAdRequestTime = PrefUtils.getLong(c, "suggestion_ad_last_request_time", 0L);
        lastStopTime = PrefUtils.getLong(c, "sp_key_last_stop_time", 0L);
        lastUpdateCheckTime = PrefUtils.getLong(c, "sp_key_last_update_check_time", 0L);
    }

    private void setNight(boolean night) {
        nightMode = night;
        isNightMode = night;
        nightModeEnabled = night;
        // For example, setNight(true) sets all three flags to true and statusBarColor to
        // STATUS_BAR_NIGHT.
        statusBarColor = night ? STATUS_BAR_NIGHT : STATUS_BAR_DAY;
    }

    public void setDarkMode(boolean night) {
        setNight(night);
        // Same key that load reads, so a new instance starts with the last value set here.
        PrefUtils.putBoolean(context, "sp_key_night_mode", night);
    }

    public boolean isRestoreTabsEnabled() {
        return restoreTabs;
    }

    public void setRestoreTabs(boolean enabled) {
        restoreTabs = enabled;
        PrefUtils.putBoolean(context, "sp_key_restore_tabs", enabled);
    }

    public void setClearCacheOnExit(boolean enabled) {
        clearCacheOnExit = enabled;
        PrefUtils.putBoolean(context, "sp_key_clear_cache_on_exit", enabled);
    }

    public void setConfirmOnExit(boolean enabled) {
        confirmOnExit = enabled;
        PrefUtils.putBoolean(context, "sp_key_confirm_on_exit", enabled);
    }

    public void setDeskModeEnabled(Context ctx, boolean enabled) {
        deskModeEnabled = enabled;
        desktopMode = enabled;
        // Both desktop fields change together; the write uses the given context when it is not
        // null, else the stored one.
        PrefUtils.putBoolean(ctx != null ? ctx : context, "sp_key_desktop_mode", enabled);
    }

    public void setDesktopMode(Context ctx, boolean enabled) {
        setDeskModeEnabled(ctx, enabled);
    }

    /** Whether the settings screen shows its default-browser guide when it comes back. */
    public void setGuideOnResume(boolean show) {
        // Only the field changes and nothing is stored, so the value is lost when the instance is
        // made again.
        showGuideOnResume = show;
    }

    /** The time the browser was last stopped (0 clears it). */
    public void setLastTime(long time) {
        lastStopTime = time;
        // Stored under the key that load reads back into lastStopTime.
        PrefUtils.putLong(context, "sp_key_last_stop_time", time);
    }
}
