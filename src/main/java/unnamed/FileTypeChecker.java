/*
 * Classifies a file name by the lower-case extension from getExtension, checking it against three
 * fixed lists or "apk". getMimeType maps the same extension to a MIME type, which openFile puts on
 * an ACTION_VIEW intent with a file Uri. getDownloadDir creates its folder when the folder is
 * missing.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * File kinds by extension, the old version's download folder, and opening a downloaded file.
 */
public class FileTypeChecker {
    private static final String[] AUDIO = {"mp3", "wav", "ogg", "m4a", "aac", "flac", "amr", "wma", "mid", "midi"};
    private static final String[] IMAGE = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] VIDEO = {"mp4", "3gp", "mkv", "avi", "flv", "mov", "wmv", "webm", "rmvb", "m4v", "ts"};

    /** The old version's download folder: external storage /litebrowser/download. */
    public static String getDownloadDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "/litebrowser/download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /** The lower-case extension without its dot, or null when the name has none. */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        String name = fileName;
        // The ".midownload" suffix is removed first, so "song.mp3.midownload" is classified as
        // mp3.
        if (name.endsWith(".midownload")) {
            name = name.substring(0, name.length() - ".midownload".length());
        }
        int dot = name.lastIndexOf('.');
        // "README" (no dot) and "name." (trailing dot) give null. ".bashrc" gives "bashrc",
        // because a dot at index 0 passes.
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        // Locale.US keeps lower-casing the same whatever the device language, so the comparisons
        // below hold.
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static boolean hasExtension(String fileName, String[] extensions) {
        String ext = getExtension(fileName);
        if (ext == null) {
            return false;
        }
        // The list entries are all lower case, and getExtension has already lower-cased ext, so
        // "PHOTO.JPG" matches "jpg".
        for (String e : extensions) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isApk(String fileName) {
        return "apk".equals(getExtension(fileName));
    }

    public static boolean isAudio(String fileName) {
        return hasExtension(fileName, AUDIO);
    }

    public static boolean isImage(String fileName) {
        return hasExtension(fileName, IMAGE);
    }

    public static boolean isVideo(String fileName) {
        return hasExtension(fileName, VIDEO);
    }

    public static String getMimeType(String fileName) {
        String ext = getExtension(fileName);
        String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // Used when MimeTypeMap has no entry for "apk".
        if (mime == null && "apk".equals(ext)) {
            mime = "application/vnd.android.package-archive";
        }
        return mime == null ? "*/*" : mime;
    }

    /** Opens the file with the app that handles its type. */
    public static boolean openFile(Context context, File file) {
        // A missing file returns false before any intent is built.
        if (context == null || file == null || !file.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), getMimeType(file.getName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
