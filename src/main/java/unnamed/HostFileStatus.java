/*
 * Decides whether a host is on the ad-block list and keeps the parsed hosts in memory between
 * calls. Each public method is synchronized and first calls reloadIfChanged, which re-reads the
 * file only when its stamp differs from the one last loaded.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Set;

/**
 * The ad-block host file (files/hosts.txt, "0.0.0.0 host" or "host" per line, # comments). It is
 * ready when the common config names a host file to download (adblock.file_url); the hosts are
 * read once and again after the file changes.
 */
public final class HostFileStatus {
    private static HostFileStatus instance;

    private final Context context;
    private Set<String> hosts = new HashSet<String>();
    /**
     * -1 differs from any stamp computed below, so the first call always loads.
     */
    private long loadedStamp = -1;

    private HostFileStatus(Context context) {
        this.context = context;
    }

    public static synchronized HostFileStatus getInstance(Context context) {
        if (instance == null) {
            instance = new HostFileStatus(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized boolean isReady() {
        reloadIfChanged();
        return !TextUtils.isEmpty(AdblockHostManager.getInstance(context).versionConfig.get("adblock.file_url"));
    }

    /**
     * True when the host or one of its parent domains is in the host file.
     */
    public synchronized boolean isBlocked(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        reloadIfChanged();
        String h = host.toLowerCase();
        // Walks up the parent domains, e.g. ads.example.com tries ads.example.com, then
        // example.com, then com.
        while (true) {
            if (hosts.contains(h)) {
                return true;
            }
            int dot = h.indexOf('.');
            // Stops when no dot is left or the dot is the last character.
            if (dot < 0 || dot == h.length() - 1) {
                return false;
            }
            h = h.substring(dot + 1);
        }
    }

    private void reloadIfChanged() {
        File file = new File(context.getFilesDir(), "hosts.txt");
        // The stamp combines modification time and size; a missing file gives 0 and an empty set.
        long stamp = file.exists() ? file.lastModified() + file.length() : 0;
        if (stamp == loadedStamp) {
            return;
        }
        // Set before reading, so a failed read is not retried until the file changes.
        loadedStamp = stamp;
        Set<String> loaded = new HashSet<String>();
        if (file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.length() == 0 || line.startsWith("#")) {
                        continue;
                    }
                    String[] parts = line.split("\\s+");
                    String host = parts.length > 1 ? parts[1] : parts[0];
                    loaded.add(host.toLowerCase());
                }
            } catch (Exception e) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        // The set is replaced whole, keeping any lines read before a failure.
        hosts = loaded;
    }
}
