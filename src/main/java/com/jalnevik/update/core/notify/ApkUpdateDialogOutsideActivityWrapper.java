/*
 * Hosts the update dialog in its own Activity so that it can be shown from any Context. start()
 * stores the two callbacks in static fields and launches the Activity with the update info and the
 * source tag as extras. onCreate or onNewIntent then calls showUpdateDialog. That method fills in
 * a default action for each callback left null, closes any dialog already showing, and finishes
 * the Activity when the new dialog is dismissed. The static callbacks are shared by every instance
 * and are cleared in onDestroy.
 */
package com.jalnevik.update.core.notify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnevik.update.core.UpdateManager;
import com.jalnevik.update.core.notify.dialog.UpdateDialogHelper;
import com.jalnevik.update.data.ApkUpdateInfo;

import unnamed.Action;
import unnamed.ApkFileHelper;
import unnamed.CustomInstallAction;
import unnamed.DownloadAction;
import unnamed.InstallAction;

/**
 * 在非Activity的Context下弹出更新对话框时使用的包装Activity
 */
public class ApkUpdateDialogOutsideActivityWrapper extends Activity {

    private ApkUpdateInfo updateInfo;
    private Dialog dialog;

    /**
     * Static, so that callbacks which cannot travel in an Intent extra still reach the Activity;
     * start() must assign them before startActivity, and they live until onDestroy.
     */
    private static Action<Context> primaryAction;
    private static Action<Context> secondaryAction;

    public static void start(Context ctx, ApkUpdateInfo info, String sourceTag,
                             Action<Context> back, Action<Context> later) {
        Intent it = new Intent(ctx, ApkUpdateDialogOutsideActivityWrapper.class);
        it.putExtra("extra_update_info", info);
        it.putExtra("extra_update_source", sourceTag);

        // 非activity ctx需要新task
        final int FLAG_TASK = (ctx instanceof Activity) ?
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION :
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION;
        it.setFlags(FLAG_TASK);

        // 两个回调通过静态字段传给Activity
        primaryAction = back;
        secondaryAction = later;
        ctx.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateInfo = getIntent().getParcelableExtra("extra_update_info");

        // 恢复时没有更新信息则结束
        if (savedInstanceState != null && updateInfo == null) {
            // Only a restored instance without info finishes here; a first launch without info
            // still goes on to showUpdateDialog.
            finish();
            return;
        }

        showUpdateDialog();
    }

    @Override
    protected void onDestroy() {
        // 释放action对象，防止泄露
        primaryAction = null;
        secondaryAction = null;

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }

        ApkUpdateInfo info = intent.getParcelableExtra("extra_update_info");
        // An intent without update info is ignored, so the current dialog stays up.
        if (info != null) {
            this.updateInfo = info;
            showUpdateDialog();
        }
    }

    /**
     * 显示更新对话框的具体实现
     */
    private synchronized void showUpdateDialog() {
        // 供内部类使用的更新信息副本
        final ApkUpdateInfo updateInfo = this.updateInfo;

        // The primary action is built only when start() passed none, and it then stays set until
        // onDestroy, so a later call from onNewIntent reuses the action built for the earlier
        // info.
        if (primaryAction == null) {
            final String source = getIntent().getStringExtra("extra_update_source");

            if (ApkFileHelper.isApkDownloaded(this, updateInfo)) {
                // 已下载
                String deepLinkAction = UpdateManager.getInstance().getConfig().getCustomInstaller();
                // The custom installer is used only when the configured name is non-empty and
                // custom install is supported; otherwise InstallAction handles the downloaded
                // file.
                if (!TextUtils.isEmpty(deepLinkAction) && ApkFileHelper.isCustomInstallSupported(ApkUpdateDialogOutsideActivityWrapper.this)) {
                    primaryAction = new CustomInstallAction(deepLinkAction, updateInfo, source);
                } else {
                    primaryAction = new InstallAction(updateInfo, source);
                }
            } else {
                // 未下载
                if (updateInfo.hasDownloadUrl()) {
                    primaryAction = new Action<Context>() {
                        @Override
                        public boolean perform(Context context) {
                            if (!UpdateManager.getInstance().handleLink(context, updateInfo)) {
                                // 链接未被处理时改为下载
                                new DownloadAction(updateInfo, false, source).perform(context);
                            }
                            return true;
                        }
                    };
                } else {
                    primaryAction = new DownloadAction(updateInfo, true, source);
                }
            }
        }

        if (dialog != null && dialog.isShowing()) {
            // The listener is removed before dismissing so that closing the old dialog does not
            // finish this Activity while its replacement is shown.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }

        if (secondaryAction == null) {
            secondaryAction = new Action<Context>() {
                @Override
                public boolean perform(Context context) {
                    // Reads the field at click time, so it uses info delivered later through
                    // onNewIntent rather than the info present when the action was made.
                    UpdateNotifyHelper.onLater(context, ApkUpdateDialogOutsideActivityWrapper.this.updateInfo);
                    return true;
                }
            };
        }

        final String source = getIntent().getStringExtra("extra_update_source");

        dialog = UpdateDialogHelper.show(this, this.updateInfo, source, primaryAction, secondaryAction);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        // Called on every show, including each re-show from onNewIntent.
        UpdateNotifyHelper.onShown(getApplicationContext(), this.updateInfo);
    }
}
