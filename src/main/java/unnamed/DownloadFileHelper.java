package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

/**
 * Preferences of the old download list and home page, and the records of downloaded files.
 */
public class DownloadFileHelper {
    private static final String PREFS = "lite_browser_prefs";
    private static final String RECORDS = "lite_download_records";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** Remembers whether a downloaded file is a media file (its picture is loaded automatically). */
    public static void markMediaFile(Context context, String fileName, boolean isMedia) {
        if (fileName == null) {
            return;
        }
        context.getSharedPreferences(RECORDS, Context.MODE_PRIVATE).edit()
                .putBoolean("media_" + fileName, isMedia).apply();
    }

    /** Forgets a deleted file. */
    public static void removeRecord(Context context, String fileName) {
        if (fileName == null) {
            return;
        }
        context.getSharedPreferences(RECORDS, Context.MODE_PRIVATE).edit()
                .remove("media_" + fileName).remove("done_" + fileName).apply();
    }

    /** Records a finished download of the given file. */
    public static void markCompleted(Context context, String fileName) {
        context.getSharedPreferences(RECORDS, Context.MODE_PRIVATE).edit()
                .putBoolean("done_" + fileName, true).apply();
    }

    /**
     * True when the file is recorded as a finished download: by the system DownloadManager (which
     * the old DownloadService uses) or by markCompleted. defValue is returned when neither knows it.
     */
    public static boolean checkFilePathInDatabase(Context context, String fileName, boolean defValue) {
        if (fileName == null) {
            return defValue;
        }
        SharedPreferences records = context.getSharedPreferences(RECORDS, Context.MODE_PRIVATE);
        if (records.contains("done_" + fileName)) {
            return records.getBoolean("done_" + fileName, defValue);
        }
        Cursor c = null;
        try {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (dm == null) {
                return defValue;
            }
            c = dm.query(new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL));
            if (c != null) {
                int uriIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                while (c.moveToNext()) {
                    String local = uriIndex >= 0 ? c.getString(uriIndex) : null;
                    if (local != null && fileName.equals(Uri.parse(local).getLastPathSegment())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // no download database
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return defValue;
    }
}
