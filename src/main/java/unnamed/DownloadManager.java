/*
 * Base of a process-wide in-memory copy of the download item table. Rows are read into
 * DownloadInfo objects keyed by row id and reloaded whenever the provider reports a change.
 * getInstance builds the single DownloadManagerImpl and loads it once; the observer registered in
 * the constructor runs queryDownloadMessage on the main looper. downloadInfos is shared across
 * threads, and it is swapped and read under its own lock.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the rows of the download item table (DownloadProvider) in memory, keyed by row id, and
 * reloads them when the table changes. CoreService removes the observer on destroy.
 */
public class DownloadManager {
    public static final Uri DOWNLOAD_ITEM_URI = Uri.parse("content://com.su.per.speed.browser.provider.download/download_item_info");
    /**
     * Created only in getInstance, so it is always a DownloadManagerImpl.
     */
    private static DownloadManager instance;

    public Context context;
    public final Map<Long, DownloadInfo> downloadInfos = new HashMap<>();
    public ContentObserver contentObserver;

    protected DownloadManager(Context context) {
        // The application context is kept because the instance lives as long as the process.
        this.context = context.getApplicationContext();
        // Reloads run on the main looper. Registering with descendants set to true also reports
        // changes to single-row URIs.
        contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                queryDownloadMessage();
            }
        };
        try {
            // If registration fails, the cache refreshes only when queryDownloadMessage is called
            // directly.
            this.context.getContentResolver().registerContentObserver(DOWNLOAD_ITEM_URI, true, contentObserver);
        } catch (Exception ignored) {
        }
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManagerImpl(context);
            // Because the instance is the subclass, this first load also runs its scan for waiting
            // rows.
            instance.queryDownloadMessage();
        }
        return instance;
    }

    /**
     * Reloads every download row.
     */
    public void queryDownloadMessage() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(DOWNLOAD_ITEM_URI, null, null, null, null);
            if (cursor == null) {
                return;
            }
            // Rows are collected in a local map and swapped in under the lock, so readers never
            // see a half-filled map. After an exception the previous contents stay.
            Map<Long, DownloadInfo> infos = new HashMap<>();
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.id = cursor.getLong(cursor.getColumnIndex("_id"));
                info.uri = cursor.getString(cursor.getColumnIndex("url"));
                info.fileName = cursor.getString(cursor.getColumnIndex("file_name"));
                info.totalBytes = cursor.getLong(cursor.getColumnIndex("file_size"));
                info.mimeType = cursor.getString(cursor.getColumnIndex("mimetype"));
                info.userAgent = cursor.getString(cursor.getColumnIndex("useragent"));
                info.status = cursor.getInt(cursor.getColumnIndex("state"));
                info.lastModified = cursor.getLong(cursor.getColumnIndex("last_modified"));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                if (path != null && info.fileName != null) {
                    File file = new File(path);
                    // Progress is the size of the final file when it exists, otherwise the size of
                    // the ".midownload" partial file. File.length gives 0 when neither exists.
                    info.currentBytes = file.exists() ? file.length() : new File(path + ".midownload").length();
                }
                // Every row is attributed to this app's package.
                info.packageName = context.getPackageName();
                infos.put(info.id, info);
            }
            synchronized (downloadInfos) {
                downloadInfos.clear();
                downloadInfos.putAll(infos);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The download's notification goes once the user has acted on it. */
    public void removeNotification(long id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Uses the row id cast to int, the same id DownloadManagerImpl posts with.
            manager.cancel((int) id);
        }
    }
}
