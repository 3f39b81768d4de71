package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Last good answer per URL (preferences "ellalor_http_cache"), for a fast first show.
 */
public final class CacheStore {
    private final SharedPreferences prefs;

    private CacheStore(Context context) {
        prefs = context.getSharedPreferences("ellalor_http_cache", Context.MODE_PRIVATE);
    }

    /** Light: each call reads the given context's settings. */
    public static CacheStore getInstance(Context context) {
        return new CacheStore(context.getApplicationContext());
    }

    public final String get(String url) {
        return prefs.getString(url, null);
    }

    public final void put(String url, String body) {
        prefs.edit().putString(url, body).apply();
    }
}
