package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Text lists and asset text, file extensions and the download folder.
 */
public final class ListParser {

    /** The preference holding the download folder the user picked. */
    public static final String KEY_DOWNLOAD_PATH = "sp_key_download_path";

    private ListParser() {
    }

    /** One entry per line; blank lines and lines starting with '#' are skipped. */
    public static List<String> parse(String content) {
        List<String> list = new ArrayList<String>();
        if (TextUtils.isEmpty(content)) {
            return list;
        }
        String[] lines = content.split("\\r?\\n");
        for (String line : lines) {
            String item = line.trim();
            if (item.length() == 0 || item.startsWith("#")) {
                continue;
            }
            list.add(item);
        }
        return list;
    }

    /** The text of an asset file (UTF-8), or "" when it can't be read. */
    public static String readAsset(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return "";
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            return new String(HttpResponse2.Body.readAll(in), "UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** The text after the last dot of a file name ("report.pdf" gives "pdf"), or null if none. */
    public static String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        int slash = fileName.lastIndexOf('/');
        String name = slash >= 0 ? fileName.substring(slash + 1) : fileName;
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        return name.substring(dot + 1);
    }

    /** The browser's own download folder on external storage. */
    public static String getDefaultPath() {
        return new File(Environment.getExternalStorageDirectory(), "litebrowser/download").getPath();
    }

    /** The download folder the user picked, else the default one. */
    public static String getSavedPath(Context context) {
        String path = PrefUtils.getString(context, KEY_DOWNLOAD_PATH, null);
        return TextUtils.isEmpty(path) ? getDefaultPath() : path;
    }

    public static String getDownloadPath(Context context) {
        return getSavedPath(context);
    }
}
