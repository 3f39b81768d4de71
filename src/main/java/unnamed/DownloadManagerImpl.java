/*
 * Adds the downloader to the cached table. Each reload scans for waiting rows and hands each id
 * not seen before to one background thread, so downloads run one after another and each id runs at
 * most once per process. download re-reads its row, marks it running, streams the response, then
 * writes the final state, updates the notification and broadcasts the result. The executor and the
 * started set are static and shared.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.selvivo.browser.R;
import com.selvivo.browser.download_v2.DownloadReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the downloads of the download item table: each waiting row (state 0) is fetched over HTTP
 * into its path, one at a time. The row goes to state 1 while running, then 2 when complete (with
 * the size written) or 3 when failed; DOWNLOAD_START and DOWNLOAD_COMPLETE (with the HTTP status)
 * are broadcast to DownloadReceiver. Each state is shown in the download's notification (id = row
 * id); tapping it or swiping it away reaches DownloadReceiver with the row's URI: DOWNLOAD_OPEN for
 * a finished file, DOWNLOAD_LIST otherwise, DOWNLOAD_HIDE when swiped away. While running, the data
 * goes to "path.midownload", renamed to the path when complete (the list reads it as running).
 */
public class DownloadManagerImpl extends DownloadManager {
    /**
     * Values of the "state" column; they also choose the notification text.
     */
    public static final int STATE_WAITING = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_COMPLETE = 2;
    public static final int STATE_FAILED = 3;

    /**
     * One thread runs all downloads in submission order, which follows the HashMap scan and not
     * the row order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Ids already scheduled in this process. Nothing removes them, so a row set back to waiting
     * later is not scheduled again.
     */
    private static final Set<Long> started = new HashSet<Long>();

    public DownloadManagerImpl(Context context) {
        super(context);
    }

    @Override
    public void queryDownloadMessage() {
        // The parent reload runs first, so the scan sees current rows.
        super.queryDownloadMessage();
        List<DownloadInfo> waiting = new ArrayList<DownloadInfo>();
        // Waiting rows are copied under the lock and scheduled outside it.
        synchronized (downloadInfos) {
            for (DownloadInfo info : downloadInfos.values()) {
                if (info.status == STATE_WAITING) {
                    waiting.add(info);
                }
            }
        }
        for (final DownloadInfo info : waiting) {
            synchronized (started) {
                // add returns false for an id already scheduled, so reloads fired before the row
                // reaches running do not queue it twice.
                if (!started.add(info.id)) {
                    continue;
                }
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    download(info.id);
                }
            });
        }
    }

    void download(long id) {
        String url = null, path = null, userAgent = null, fileName = null;
        // The row is queried again by id because the cached DownloadInfo does not keep the path.
        Cursor cursor = context.getContentResolver().query(DOWNLOAD_ITEM_URI,
                new String[]{"url", "path", "useragent", "file_name"}, "_id = ?", new String[]{String.valueOf(id)}, null);
        if (cursor == null) {
            return;
        }
        try {
            // A deleted row ends the call with no state change, notification or broadcast.
            if (!cursor.moveToFirst()) {
                return;
            }
            url = cursor.getString(0);
            path = cursor.getString(1);
            userAgent = cursor.getString(2);
            fileName = cursor.getString(3);
        } finally {
            cursor.close();
        }
        // Writing the running state triggers the observer reload; the row is then no longer
        // waiting.
        update(id, STATE_RUNNING, -1);
        notify(id, fileName, STATE_RUNNING);
        broadcast("com.selvivo.action.DOWNLOAD_START", id, fileName, -1);
        HttpURLConnection connection = null;
        // -1 means no response, or a failure after the response; it is also the status that gets
        // broadcast.
        int httpCode = -1;
        long size = 0;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (!TextUtils.isEmpty(userAgent)) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            httpCode = connection.getResponseCode();
            if (httpCode == HttpURLConnection.HTTP_OK) {
                // Data goes to "path.midownload", and the parent folder is created first.
                File file = new File(path + ".midownload");
                file.getParentFile().mkdirs();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        size += n;
                    }
                } finally {
                    IoUtils.closeQuietly(in);
                    IoUtils.closeQuietly(out);
                }
                if (!file.renameTo(new File(path))) {
                    // A failed rename turns a 200 into -1, so the row is marked failed.
                    httpCode = -1;
                }
            }
        } catch (Exception e) {
            httpCode = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Success needs a 200 and a completed rename. Other codes are kept, so a 404 is broadcast
        // as 404 with the row failed.
        boolean ok = httpCode == HttpURLConnection.HTTP_OK;
        if (!ok && path != null) {
            // Removes partial data on failure; it is skipped when the row has no path.
            new File(path + ".midownload").delete();
        }
        // On success file_size becomes the number of bytes copied; -1 leaves it untouched on
        // failure.
        update(id, ok ? STATE_COMPLETE : STATE_FAILED, ok ? size : -1);
        notify(id, fileName, ok ? STATE_COMPLETE : STATE_FAILED);
        broadcast("com.selvivo.action.DOWNLOAD_COMPLETE", id, fileName, httpCode);
    }

    private void update(long id, int state, long size) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        values.put("last_modified", System.currentTimeMillis());
        if (size >= 0) {
            values.put("file_size", size);
        }
        context.getContentResolver().update(DOWNLOAD_ITEM_URI, values, "_id = ?", new String[]{String.valueOf(id)});
    }

    private void broadcast(String action, long id, String title, int status) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_download_id", id);
        intent.putExtra("extra_download_title", title);
        intent.putExtra("extra_download_status", status);
        context.sendBroadcast(intent);
    }

    /** Shows the download's state unless the "download notification" setting is off. */
    private void notify(long id, String fileName, int state) {
        // Reads a separate preference file; the default is to show notifications.
        if (!PushPrefs.getBoolean(context, "service_process_sp", "sp_key_is_show_download_notification", true)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String channel = "download";
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel is required from API 26 and is created before every post; the same
            // channel id is reused.
            manager.createNotificationChannel(new NotificationChannel(channel,
                    context.getString(R.string.download_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        int text = state == STATE_RUNNING ? R.string.download_notification_running
                : state == STATE_COMPLETE ? R.string.download_notification_complete : R.string.download_notification_failed;
        // The row URI, for example ".../download_item_info/42", is the intent data, so the
        // receiver knows which row was tapped.
        Uri row = ContentUris.withAppendedId(DOWNLOAD_ITEM_URI, id);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.drawable.logo_notify)
                .setContentTitle(fileName)
                .setContentText(context.getString(text))
                .setOngoing(state == STATE_RUNNING)
                .setContentIntent(receiverIntent(state == STATE_COMPLETE
                        ? "com.su.per.speed.browser.download.DOWNLOAD_OPEN"
                        : "com.su.per.speed.browser.download.DOWNLOAD_LIST", row))
                .setDeleteIntent(receiverIntent("com.su.per.speed.browser.DOWNLOAD_HIDE", row));
        if (state == STATE_RUNNING) {
            // Indeterminate progress, because no total length is tracked during the download.
            builder.setProgress(0, 0, true);
        }
        // Posting with the row id cast to int replaces this row's earlier notification.
        manager.notify((int) id, builder.build());
    }

    private PendingIntent receiverIntent(String action, Uri row) {
        Intent intent = new Intent(action, row, context, DownloadReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT still gives each row and action its own
        // PendingIntent, because intents differing in action or data URI do not match.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
