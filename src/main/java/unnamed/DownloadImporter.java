/*
 * Adds rows to the downloaded-files table for files on disk that it does not yet list. Each
 * regular file is looked up by absolute path; a known file is skipped, and a new one is inserted
 * with its name, path, modification time, size, a type code from fileType and an empty URL. An
 * exception for one file is swallowed so the remaining files are still processed.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.selvivo.browser.app.SuperBrowserApplication;

import java.io.File;
import java.util.Locale;

/**
 * One-time import of files already in the download folders into the downloaded-files table
 * (DownloadProvider, dowloaded_file_info), so the download list shows them. Files already listed
 * by path are skipped; folders are not entered.
 */
public final class DownloadImporter {
    static final Uri DOWNLOADED_URI = Uri.parse("content://com.su.per.speed.browser.provider.download/dowloaded_file_info");

    private DownloadImporter() {
    }

    public static void importFiles(File[] files) {
        Context context = SuperBrowserApplication.appContext;
        // A null array or an application context that is not yet set makes this a no-op.
        if (files == null || context == null) {
            return;
        }
        for (File file : files) {
            // Nulls, folders and missing entries are skipped, so subfolders are not entered.
            if (file == null || !file.isFile()) {
                continue;
            }
            try {
                String path = file.getAbsolutePath();
                Cursor cursor = context.getContentResolver().query(DOWNLOADED_URI, new String[]{"_id"},
                        "path = ?", new String[]{path}, null);
                // A file counts as known when any row has exactly this absolute path.
                boolean known = cursor != null && cursor.getCount() > 0;
                if (cursor != null) {
                    cursor.close();
                }
                if (known) {
                    continue;
                }
                ContentValues values = new ContentValues();
                // The origin URL is unknown for files found on disk, so it is stored as an empty
                // string.
                values.put("url", "");
                values.put("path", path);
                values.put("file_name", file.getName());
                values.put("last_modified", file.lastModified());
                values.put("file_type", fileType(file.getName()));
                values.put("file_size", file.length());
                context.getContentResolver().insert(DOWNLOADED_URI, values);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 1 image, 2 audio, 3 video, 4 apk, 0 other.
     */
    static int fileType(String name) {
        // Takes the text after the last dot, lowercased with Locale.US: "a.tar.GZ" gives "gz", and
        // a name with no dot gives "", which has no MIME type and returns 0.
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        // "apk" is checked before the MIME lookup, so it always gives 4.
        if ("apk".equals(ext)) {
            return 4;
        }
        // Other extensions go by MIME prefix: "photo.JPG" gives "jpg", then "image/jpeg", then 1.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            return 0;
        }
        if (mime.startsWith("image/")) {
            return 1;
        }
        if (mime.startsWith("audio/")) {
            return 2;
        }
        if (mime.startsWith("video/")) {
            return 3;
        }
        return 0;
    }
}
