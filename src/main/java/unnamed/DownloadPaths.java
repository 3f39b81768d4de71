package unnamed;

import android.content.Context;
import android.os.Environment;

/**
 * The chosen download folder as shown to the user: relative to the external storage root.
 */
public class DownloadPaths {

    public static String getDisplayPath(Context context) {
        String path = ListParser.getSavedPath(context);
        if (path == null) {
            return "";
        }
        String root = Environment.getExternalStorageDirectory().getPath();
        if (path.startsWith(root)) {
            String rest = path.substring(root.length());
            return rest.length() == 0 ? "/" : rest;
        }
        return path;
    }
}
