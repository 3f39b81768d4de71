/*
 * Tells the configured UpdateListener that the update dialog appeared. It also reports "show" or
 * "later" as a statistics event carrying the info's source tag, link, version and install status.
 */
package com.jalnevik.update.core.notify;

import android.content.Context;

import com.jalnevik.update.core.UpdateManager;
import com.jalnevik.update.data.ApkUpdateInfo;

import unnamed.Reporter;
import unnamed.StatEvent;
import unnamed.UpdateListener;

/**
 * What happens around the update dialog: it was shown, or the user chose "later".
 */
public class UpdateNotifyHelper {

    public static void onShown(Context context, ApkUpdateInfo info) {
        UpdateListener listener = UpdateManager.getInstance().getConfig().getListener();
        if (listener != null) {
            listener.onShown();
        }
        report(context, info, "show");
    }

    public static void onLater(Context context, ApkUpdateInfo info) {
        report(context, info, "later");
    }

    private static void report(Context context, ApkUpdateInfo info, String action) {
        // Without info nothing is reported, though onShown has already notified the listener by
        // this point.
        if (info == null) {
            return;
        }
        Reporter.report(67305333, StatEvent.build(-1L, info.sourceTag, "dialog", "dialog", action, 1,
                info.link, info.versionCode, info.versionName, info.checkInstallStatus(context)));
    }
}
