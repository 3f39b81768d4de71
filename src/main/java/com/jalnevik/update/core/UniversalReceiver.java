/*
 * Builds the PendingIntents that update notifications attach to their buttons, and receives them
 * when they fire. Every intent carries the update info, a show id and a source string, is
 * addressed to this app's package, and uses its own request code. On delivery, the four
 * install-style actions start the matching path (APK, deep link, Google Play, official channel),
 * call the configured listener where that branch has a callback, and report a stat event with the
 * result. The remove action only reports a cancel. Both paths read the show id and source back
 * from the intent.
 */
package com.jalnevik.update.core;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnevik.update.data.ApkUpdateInfo;

import java.io.File;

import unnamed.ApkFileManager;
import unnamed.ApkInstallCheck;
import unnamed.DeviceUtils;
import unnamed.GpInstallCheck;
import unnamed.OfficialChecker;
import unnamed.OfficialInstallCheck;
import unnamed.Reporter;
import unnamed.StatEvent;
import unnamed.UpdateListener;

/**
 * @Description: 升级中会用到的各种Event
 */
public class UniversalReceiver extends BroadcastReceiver {

    public static PendingIntent createApkInstallIntent(Context context, ApkUpdateInfo info, long showId, String source) {
        return createPendingIntent(context, "action_receiver_app_update_apk_install", 1, info, showId, source);
    }

    public static PendingIntent createDeepLinkIntent(Context context, ApkUpdateInfo info, long showId, String source) {
        return createPendingIntent(context, "action_receiver_app_update_deep_link_handle", 2, info, showId, source);
    }

    public static PendingIntent createGpInstallIntent(Context context, ApkUpdateInfo info, long showId, String source) {
        return createPendingIntent(context, "action_receiver_app_update_gp_install", 3, info, showId, source);
    }

    public static PendingIntent createOfficialInstallIntent(Context context, ApkUpdateInfo info, long showId, String source) {
        return createPendingIntent(context, "action_receiver_app_update_official_install", 4, info, showId, source);
    }

    public static PendingIntent createRemoveNotificationIntent(Context context, ApkUpdateInfo info, long showId, String source) {
        return createPendingIntent(context, "action_receiver_app_update_remove_notification", 5, info, showId, source);
    }

    /**
     * Each factory passes its own request code (1 to 5) as well as its own action, so their
     * PendingIntents stay separate. Because of FLAG_UPDATE_CURRENT, a second call for the same
     * action keeps the existing PendingIntent but swaps in the newest extras, so an older
     * notification's button then carries the latest info and show id.
     */
    private static PendingIntent createPendingIntent(Context context, String action, int requestCode, ApkUpdateInfo info, long showId, String source) {
        Intent intent = new Intent(action).putExtra("extra_apk_update_info", info);
        intent.putExtra("extra_apk_update_show_id", showId);
        intent.putExtra("extra_apk_update_source", source);
        // Setting the package makes the broadcast explicit to this app, so other apps' receivers
        // do not get the update info.
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if ("action_receiver_app_update_apk_install".equals(action)
                        || "action_receiver_app_update_deep_link_handle".equals(action)
                        || "action_receiver_app_update_gp_install".equals(action)
                        || "action_receiver_app_update_official_install".equals(action)) {
                    handleInstallAction(context, intent);
                } else if ("action_receiver_app_update_remove_notification".equals(action)) {
                    handleRemoveAction(context, intent);
                }
            }
        }
    }

    private void handleInstallAction(Context context, Intent intent) {
        String action = intent.getAction();
        // Without parcelable info no action runs and nothing is reported.
        ApkUpdateInfo info = intent.getParcelableExtra("extra_apk_update_info");
        if (info != null) {
            UpdateListener listener = UpdateManager.getInstance().getConfig().getListener();
            String source = intent.getStringExtra("extra_apk_update_source");
            // Defaults to -1 when the extra is missing.
            long showId = intent.getLongExtra("extra_apk_update_show_id", -1);
            if ("action_receiver_app_update_apk_install".equals(action)) {
                if (listener != null) {
                    listener.onInstallStarted();
                }
                boolean result = new ApkInstallCheck(info, false, source).check(context);
                // The APK path reports through reportEvent, which works out the resource type
                // itself; the other branches build their events inline with a fixed type.
                reportEvent(context, intent, "notify", "install", result ? 1 : 0, info);
            } else if ("action_receiver_app_update_deep_link_handle".equals(action)) {
                if (listener != null) {
                    listener.onDeepLinkOpened();
                }
                UpdateManager.getInstance().handleDeepLink(context, info);
                // Deep links are always reported with result 1, because handleDeepLink gives back
                // no value to check; the type is webview or dp depending on the link.
                Reporter.report(67305333, StatEvent.build(showId, source, info.isWebViewLink() ? "webview" : "dp", "notify", "install", 1,
                        info.link, info.versionCode, info.versionName, info.checkInstallStatus(context)));
            } else if ("action_receiver_app_update_gp_install".equals(action)) {
                if (listener != null) {
                    listener.onGpInstallStarted();
                }
                boolean result = new GpInstallCheck(info, source).check(context);
                Reporter.report(67305333, StatEvent.build(showId, source, "gp", "notify", "install", result ? 1 : 0,
                        info.link, info.versionCode, info.versionName, info.checkInstallStatus(context)));
            } else if ("action_receiver_app_update_official_install".equals(action)) {
                // Unlike the other branches this one calls no listener method, and it reports the
                // channel where the others report the link.
                String channel = UpdateManager.getInstance().getConfig().getOfficialChannel();
                boolean result = new OfficialInstallCheck(channel, info, source).check(context);
                Reporter.report(67305333, StatEvent.build(showId, source, "official", "notify", "install", result ? 1 : 0,
                        channel, info.versionCode, info.versionName, info.checkInstallStatus(context)));
            }
        }
    }

    private void handleRemoveAction(Context context, Intent intent) {
        ApkUpdateInfo info = intent.getParcelableExtra("extra_apk_update_info");
        if (info != null) {
            reportEvent(context, intent, "notify", "cancel", 1, info);
        }
    }

    private void reportEvent(Context context, Intent intent, String module, String action, int result, ApkUpdateInfo info) {
        // A failing file lookup is swallowed and treated like a missing file, so the payload falls
        // back to the link.
        File file = null;
        try {
            file = ApkFileManager.getInstance(context).getFile(info.packageName);
        } catch (Exception ignore) {
        }
        // The default payload is the APK's path, or the link when there is no file; each typed
        // branch below except the last replaces it with the link.
        String pkg = file == null ? info.link : file.getAbsolutePath();
        String resType = "unknown";
        // The checks run in order and the first match wins. A Google Play link gives official or
        // gp, then comes webview, then dp for a download URL, then install or non_install for
        // visible or resumable info, depending on whether the device can install; otherwise the
        // type stays unknown. For example, info that has a download URL and is also visible
        // reports dp with the link, not the file path.
        if (info.isGooglePlayLink()) {
            resType = OfficialChecker.isOfficial(context) ? "official" : "gp";
            pkg = info.link;
        } else if (info.isWebViewLink()) {
            resType = "webview";
            pkg = info.link;
        } else if (info.hasDownloadUrl()) {
            resType = "dp";
            pkg = info.link;
        } else if (info.isVisible() || info.isResumable()) {
            resType = DeviceUtils.canInstall(context) ? "install" : "non_install";
        }

        String source = intent.getStringExtra("extra_apk_update_source");
        long showId = intent.getLongExtra("extra_apk_update_show_id", -1);
        // Here the package name goes where the inline reports pass the version name.
        Reporter.report(67305333, StatEvent.build(showId, source, resType, module, action, result, pkg, info.versionCode, info.packageName, info.checkInstallStatus(context)));
    }
}
