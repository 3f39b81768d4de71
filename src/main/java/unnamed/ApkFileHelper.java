/*
 * Decides whether an update's APK file is on disk and complete, using the path ApkFiles derives
 * from the update info. It also decides whether the configured custom installer action resolves to
 * any activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalnevik.update.core.UpdateManager;
import com.jalnevik.update.data.ApkUpdateInfo;

import java.io.File;

/**
 * Whether an update's APK is already downloaded whole, and whether a custom installer is there.
 */
public final class ApkFileHelper {
    private ApkFileHelper() {
    }

    public static boolean isApkDownloaded(Context context, ApkUpdateInfo info) {
        File file = ApkFiles.getFile(context, info);
        if (file == null || !file.isFile()) {
            return false;
        }
        // A non-positive apkSize means the size is unknown, so any existing file counts. Otherwise
        // the length must match exactly: with apkSize 1000, a 999-byte file counts as not
        // downloaded.
        return info.apkSize <= 0 || file.length() == info.apkSize;
    }

    public static boolean isCustomInstallSupported(Context context) {
        String action = UpdateManager.getInstance().getConfig().getCustomInstaller();
        return !TextUtils.isEmpty(action)
                && !context.getPackageManager().queryIntentActivities(new Intent(action), 0).isEmpty();
    }
}
