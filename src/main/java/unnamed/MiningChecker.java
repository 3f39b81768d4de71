package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The addresses found running a coin miner in this session; the address bar warns on them.
 */
public final class MiningChecker {
    private static MiningChecker instance;
    private final Set<String> flagged = new HashSet<>();

    public static synchronized MiningChecker getInstance() {
        if (instance == null) {
            instance = new MiningChecker();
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
