/*
 * Detects that an APK fetched by the updater has been installed and reports it once. register()
 * listens for package-added and package-replaced broadcasts. onReceive finds the install record
 * stored for the broadcast package and compares its stored version code with the one now
 * installed. Within an hour of the download start it reports an install event and deletes the
 * record.
 */
package com.jalnevik.update.core.updatetask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import unnamed.EventReporter;
import unnamed.InstallEvent;
import unnamed.InstallRecordStore;
import unnamed.PackageUtils;
import unnamed.UpdateExtraStore;

/**
 * 安装成功广播监听器
 *
 */
public class InstallReceiver extends BroadcastReceiver {
    private InstallReceiver() {
    }

    /**
     * 注册广播监听器用于安装成功判定
     * @param ctx 不能为空
     */
    public static void register(final Context ctx) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        // Each call registers a fresh receiver instance, so two calls deliver every broadcast
        // twice.
        ctx.registerReceiver(new InstallReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        // 只处理ACTION_PACKAGE_ADDED
        if (!Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // Android also sends PACKAGE_ADDED when an app is updated, so upgrades still arrive
            // through this action.
            return;
        }

        // For a package: URI, the scheme-specific part is the package name.
        String dataString = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
        if (TextUtils.isEmpty(InstallRecordStore.getRecord(context, dataString))) {
            return;
        }

        final int retry = InstallRecordStore.getVersionCode(context, dataString);
        if (retry == Integer.MIN_VALUE) {
            return;
        }

        final int version = PackageUtils.getVersionCode(context, dataString);

        if (retry == version) {
            long startDownloadTime = InstallRecordStore.getDownloadStartTime(context, dataString);

            // 只处理一小时以内的记录
            if (System.currentTimeMillis() - startDownloadTime > 60 * 60 * 1000) {
                // E.g. a download that began 90 minutes ago gives 5,400,000 ms, which exceeds
                // 3,600,000, so nothing is reported and the record is kept.
                return;
            }

            String extra = UpdateExtraStore.getExtra(context, dataString);
            EventReporter.report(67304565, InstallEvent.create(context.getPackageManager().getInstallerPackageName(dataString), extra, dataString, version));

            // The record is removed only after a report, so a version mismatch leaves it in place
            // for a later broadcast.
            InstallRecordStore.remove(context, dataString);
        }
    }
}
