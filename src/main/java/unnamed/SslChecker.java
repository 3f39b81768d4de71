package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The addresses found with a certificate error in this session; the address bar warns on them.
 */
public final class SslChecker {
    private static SslChecker instance;
    private final Set<String> flagged = new HashSet<>();

    public static synchronized SslChecker getInstance() {
        if (instance == null) {
            instance = new SslChecker();
        }
        return instance;
    }

    public synchronized void flag(String url) {
        if (!TextUtils.isEmpty(url)) {
            flagged.add(url.trim());
        }
    }

    public synchronized boolean isFlagged(String url) {
        return !TextUtils.isEmpty(url) && flagged.contains(url.trim());
    }
}
