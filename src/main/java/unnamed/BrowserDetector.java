package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;

/**
 * Whether another browser whose bookmarks can be imported is on the device.
 */
public final class BrowserDetector {

    /** The system browser answers on its bookmarks provider. */
    public static boolean isAndroidBrowserInstalled(ContentResolver resolver) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(BookmarkFragment.ANDROID_BOOKMARKS_URI, new String[]{"url"}, null, null, null);
            return cursor != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean isChromeInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.chrome", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
