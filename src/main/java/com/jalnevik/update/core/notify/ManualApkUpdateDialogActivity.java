package com.jalnevik.update.core.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnevik.update.data.ApkUpdateInfo;

/**
 * The update dialog of a check the user asked for (settings): the wrapper's dialog under the
 * ManualApkUpdateDialogActivity theme.
 */
public class ManualApkUpdateDialogActivity extends ApkUpdateDialogOutsideActivityWrapper {

    public static void start(Context ctx, ApkUpdateInfo info) {
        Intent it = new Intent(ctx, ManualApkUpdateDialogActivity.class);
        it.putExtra("extra_update_info", info);
        it.putExtra("extra_update_source", "manual");
        if (!(ctx instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(it);
    }
}
