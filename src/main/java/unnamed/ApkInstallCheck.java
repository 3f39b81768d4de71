/*
 * Launches the system package installer on the update's APK when ApkFileHelper finds it complete;
 * otherwise it may start a new download. check is the entry point, and buildInstallIntent builds
 * the view intent it starts.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.jalnevik.update.data.ApkUpdateInfo;

import java.io.File;

/**
 * Opens the system installer on the downloaded APK when it is there whole. With silent set, a
 * missing file is not downloaded again.
 */
public class ApkInstallCheck {
    private final ApkUpdateInfo info;
    private final boolean silent;
    private final String source;

    public ApkInstallCheck(ApkUpdateInfo info, boolean silent, String source) {
        this.info = info;
        this.silent = silent;
        this.source = source;
    }

    static Intent buildInstallIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From API 24, a file URI cannot be handed to another app. The file is therefore exposed
        // through the FileProvider with authority "<package>.update.fileprovider", and the
        // installer is granted temporary read access.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".update.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the intent start from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public boolean check(Context context) {
        if (!ApkFileHelper.isApkDownloaded(context, info)) {
            if (!silent) {
                // When not silent, a missing or incomplete file starts a DownloadAction, but check
                // still reports false.
                new DownloadAction(info, true, source).perform(context);
            }
            return false;
        }
        try {
            context.startActivity(buildInstallIntent(context, ApkFiles.getFile(context, info)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
