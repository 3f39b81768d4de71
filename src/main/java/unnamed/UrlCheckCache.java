package unnamed;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Results of the safe-browsing check by address: 1 safe, 2 malicious, 3 fishing (phishing);
 * an address without a result is still being checked.
 */
public final class UrlCheckCache {
    private static UrlCheckCache instance;

    public final ConcurrentHashMap<String, Integer> urlStates = new ConcurrentHashMap<>();

    public static synchronized UrlCheckCache getInstance(Context context) {
        if (instance == null) {
            instance = new UrlCheckCache();
        }
        return instance;
    }
}
