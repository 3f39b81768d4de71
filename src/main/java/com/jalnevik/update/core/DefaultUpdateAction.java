package com.jalnevik.update.core;

import android.content.Context;

import com.jalnevik.update.core.notify.ApkUpdateDialogOutsideActivityWrapper;
import com.jalnevik.update.core.notify.ManualApkUpdateDialogActivity;
import com.jalnevik.update.data.ApkUpdateInfo;

import unnamed.DownloadAction;

/**
 * The app's update action: "auto" downloads quietly, "manual" shows the manual-check dialog,
 * any other source shows the dialog over whatever is on screen.
 */
public class DefaultUpdateAction extends AnnaUpdateAction {

    public DefaultUpdateAction(Context context, String source) {
        super(context, source);
    }

    @Override
    public void onUpdate(ApkUpdateInfo info) {
        if ("auto".equals(getSource())) {
            new DownloadAction(info, false, getSource()).perform(context);
        } else if ("manual".equals(getSource())) {
            ManualApkUpdateDialogActivity.start(context, info);
        } else {
            ApkUpdateDialogOutsideActivityWrapper.start(context, info, getSource(), null, null);
        }
    }
}
