/*
 * Shows short toasts for update checks and downloads (checking, up to date, check failed, download
 * started and download failed), each from a fixed string resource.
 */
package com.jalnevik.update.core.notify.toast;

import android.content.Context;
import android.widget.Toast;

import com.jalnevik.update.data.ApkUpdateInfo;
import com.miralor.R;

/**
 * The update library's toasts.
 */
public class ToastNotifier {

    public static void notifyUpToDate(Context context, ApkUpdateInfo info) {
        show(context, R.string.app_update_manual_check_no_update_toast);
    }

    public static void notifyCheckFailed(Context context) {
        show(context, R.string.app_update_manual_check_fail_toast);
    }

    public static void notifyChecking(Context context) {
        show(context, R.string.nox_manual_check_sj_toast);
    }

    public static void notifyDownloadStarted(Context context) {
        show(context, R.string.nox_start_download_toast);
    }

    public static void notifyDownloadFailed(Context context) {
        show(context, R.string.nox_download_failed_toast);
    }

    private static void show(Context context, int res) {
        // Uses the application context, so a toast does not hold on to an activity that may be
        // finishing.
        Toast.makeText(context.getApplicationContext(), res, Toast.LENGTH_SHORT).show();
    }
}
