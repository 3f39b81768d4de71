/*
 * Base for what happens once an update is offered: doUpdate runs a subclass's onUpdate only when
 * canUpdate passes. Each instance keeps a source label and a show id taken from its creation time
 * in milliseconds, which callers pass along to tell one offer from another.
 */
package com.jalnevik.update.core;

import android.content.Context;
import android.support.annotation.Keep;

import com.jalnevik.update.data.ApkUpdateInfo;
import com.jalnevik.update.core.notify.toast.ToastNotifier;

import org.welmero.bean.Events.EventFlow;

import java.io.File;

import unnamed.ApkFiles;
import unnamed.ApkRecords;
import unnamed.PackageUtils;
import unnamed.UpdateNotifier;

@Keep
public abstract class AnnaUpdateAction {

    private static final String TAG = "anna.AnnaUpdateAction";

    protected final Context context;

    private String mSource;

    private long mShowId;

    public AnnaUpdateAction(Context context, String source) {
        this.context = context;
        this.mSource = source;
        this.mShowId = System.currentTimeMillis();
    }

    public String getSource() {
        return mSource;
    }

    public long getShowId() {
        return mShowId;
    }

    /**
     * Package-private and final, so the canUpdate gate cannot be bypassed from outside; subclasses
     * change the check by overriding canUpdate.
     */
    final void doUpdate(ApkUpdateInfo info) {
        if (canUpdate(info)) {
            onUpdate(info);
        }
    }

    abstract public void onUpdate(ApkUpdateInfo info);

    protected boolean canUpdate(ApkUpdateInfo info) {
        if (info.flags == -1) {
            // Can not update.
            return false;
        }
        int versionCode = info.versionCode;
        boolean isInstalled = PackageUtils.isInstalled(context, info.packageName);
        boolean canUpdate;
        if (isInstalled) {
            // An installed app needs a strictly higher versionCode: installed 5 and offered 5
            // gives false.
            canUpdate = versionCode > PackageUtils.getInstalledVersionCode(context, info.packageName);
        } else {
            File file = ApkFiles.getFile(context, info);
            // With no installed app the offer is compared with an APK already on disk, and equal
            // codes pass; with no file the bound is -1, so any non-negative code passes.
            canUpdate = versionCode >= (file != null ? ApkFiles.getFileVersionCode(context, file.getAbsolutePath()) : -1);
        }
        // The up-to-date path shows a toast and also queues a notifier task built from the stored
        // record before refusing.
        if (!canUpdate) {
            // Already up-to-date.
            ToastNotifier.notifyUpToDate(context, info);
            UpdateNotifier.Task task = UpdateNotifier.buildTask(ApkRecords.find(context, info.packageName));
            UpdateNotifier.getInstance(context).enqueue(task);
            return false;
        }


        // 检测未安装的情况下签名兼容
        if (!isInstalled) {
            File apkFile = ApkFiles.getFile(context, info);

            // Signatures are only compared for a file whose length matches apkSize, so a partial
            // download skips this check and the update goes ahead.
            if (apkFile != null && apkFile.exists() && apkFile.length() == info.apkSize) {
                String installedSignature = ApkFiles.getSignature(context, info.packageName);
                String apkFileSignature = ApkFiles.getFileSignature(context, apkFile.getAbsolutePath());

                // A null signature on either side counts as compatible; only two known, differing
                // signatures block the update.
                if (installedSignature!=null && apkFileSignature!=null && !installedSignature.equals(apkFileSignature)) {
                    EventFlow flow = ApkRecords.find(context, info.packageName);
                    // Status -1 suppresses the notifier task, but the update is still refused.
                    if (flow.status != -1) {
                        UpdateNotifier.Task task = UpdateNotifier.buildTask(flow);
                        UpdateNotifier.getInstance(context).enqueue(task);
                    }

                    return false;
                }
            }
        }

        return true;
    }
}
