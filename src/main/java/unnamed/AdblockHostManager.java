package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the ad-block host file (files/hosts.txt) up to date. The remote version code and the
 * file's address come from the common config (browser_common_new.prop); the local version code
 * is kept in PrefUtils, the last check time in the service process store.
 */
public final class AdblockHostManager {
    private static AdblockHostManager instance;

    public final Context context;
    public final CommonConfig versionConfig;
    private boolean updating;

    private AdblockHostManager(Context context) {
        this.context = context;
        versionConfig = CommonConfig.getInstance(context);
    }

    public static synchronized AdblockHostManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdblockHostManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Downloads the host file in the background. The check time is stored whatever the outcome, so
     * the next check waits its interval; the version code only after the file was written.
     */
    public void updateHostFile() {
        synchronized (this) {
            if (updating) {
                return;
            }
            updating = true;
        }
        final int remoteVersion = versionConfig.getInt("adblock.file_version_code", 1);
        final String fileUrl = versionConfig.get("adblock.file_url");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PushPrefs.putLong(context, "service_process_sp", "sp_download_host_file_time_new",
                            System.currentTimeMillis());
                    if (!TextUtils.isEmpty(fileUrl) && download(fileUrl)) {
                        PrefUtils.putInt(context, "sp_adblock_host_file_version_code_new", remoteVersion);
                    }
                } finally {
                    synchronized (AdblockHostManager.this) {
                        updating = false;
                    }
                }
            }
        }, "adblock-host-update").start();
    }

    private boolean download(String fileUrl) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        File tmp = new File(context.getFilesDir(), "hosts.txt.tmp");
        try {
            conn = (HttpURLConnection) new URL(fileUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            out = null;
            return tmp.renameTo(new File(context.getFilesDir(), "hosts.txt"));
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
            tmp.delete();
        }
    }
}
