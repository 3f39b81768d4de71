/*
 * Derives where an update's APK lives under the app's private files directory. Through
 * PackageManager it reads the version code and first signature, either from an archive path or
 * from an installed package. ApkFileHelper and ApkInstallCheck both resolve the same file through
 * getFile.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.jalnevik.update.data.ApkUpdateInfo;

import java.io.File;

/**
 * Where an update's APK is kept (files/anna_apk), and what an APK or installed package says of
 * itself: version code and signature.
 */
public final class ApkFiles {
    private ApkFiles() {
    }

    public static File getDir(Context context) {
        return new File(context.getFilesDir(), "anna_apk");
    }

    public static File getFile(Context context, ApkUpdateInfo info) {
        if (info == null || TextUtils.isEmpty(info.packageName)) {
            return null;
        }
        // Without a fileName, the name is built from the package and version, so com.x with
        // versionCode 12 gives com.x_12.apk. With a fileName, only its last path segment is used.
        String name = TextUtils.isEmpty(info.fileName) ? info.packageName + "_" + info.versionCode + ".apk" : new File(info.fileName).getName();
        return new File(getDir(context), name);
    }

    public static int getFileVersionCode(Context context, String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        // -1 marks an archive the package manager could not parse.
        return info != null ? info.versionCode : -1;
    }

    @SuppressWarnings("deprecation")
    public static String getSignature(Context context, String packageName) {
        try {
            // Any failure, such as a package that is not installed, yields null instead of an
            // exception.
            return first(context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES));
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static String getFileSignature(Context context, String path) {
        return first(context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES));
    }

    private static String first(PackageInfo info) {
        Signature[] signatures = info != null ? info.signatures : null;
        // Only the first signature is returned, as its hex char string; null when the info or its
        // signatures are missing or empty.
        return signatures != null && signatures.length > 0 ? signatures[0].toCharsString() : null;
    }
}
