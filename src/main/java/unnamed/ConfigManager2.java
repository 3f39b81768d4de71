/*
 * Reads the weather card's remote settings through RemoteConfig on the app context. An empty
 * remote value falls back to the caller's default.
 */
package unnamed;

import android.text.TextUtils;

import com.selvivo.browser.app.SuperBrowserApplication;

/**
 * The weather card's remote settings (background picture, text colour, banner pages), read from
 * the app's remote config.
 */
public final class ConfigManager2 {
    private static ConfigManager2 instance;

    public static synchronized ConfigManager2 getInstance() {
        if (instance == null) {
            instance = new ConfigManager2();
        }
        return instance;
    }

    /**
     * Looked up on every read rather than kept, so it depends on
     * SuperBrowserApplication.appContext being set by then.
     */
    private RemoteConfig config() {
        return RemoteConfig.getInstance(SuperBrowserApplication.appContext);
    }

    public int getInt(String key, int defaultValue) {
        return config().getInt(key, defaultValue);
    }

    public String get(String key, String defaultValue) {
        String value = config().get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public String getTextColorConfig() {
        return get("weather_view_text_color", null);
    }

    /**
     * With autoLocate true it reads "weather_view_banner_url_auto", otherwise
     * "weather_view_banner_url". Either one gives "" when unset.
     */
    public String getBannerUrl(boolean autoLocate) {
        return get(autoLocate ? "weather_view_banner_url_auto" : "weather_view_banner_url", "");
    }
}
