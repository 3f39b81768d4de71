/*
 * Holds the news_center SharedPreferences of the application context in one synchronized
 * singleton; the setters write with apply and getNewsCountry reads the stored country.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The news centre's preferences: request times, the country the feed judged, and whether news is
 * restricted there.
 */
public final class PreferenceStore {
    private static PreferenceStore instance;
    public final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("news_center", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The caller chooses the key, so each kind of request keeps its own time under its own name.
     */
    public void saveRequestTime(String key, long time) {
        preferences.edit().putLong(key, time).apply();
    }

    public void setRestricted(boolean restricted) {
        preferences.edit().putBoolean("news_center_restricted", restricted).apply();
    }

    public String getNewsCountry() {
        // Empty string until a country has been stored.
        return preferences.getString("news_center_newsCountry", "");
    }
}
