/*
 * Creates a DefaultUpdateDialog, attaches primary to "update" and secondary to "later", and shows
 * it on the activity; its show and cancel actions stay unset.
 */
package com.jalnevik.update.core.notify.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.jalnevik.update.data.ApkUpdateInfo;

import unnamed.Action;

/**
 * Shows the update dialog with its "update" (primary) and "later" (secondary) actions.
 */
public class UpdateDialogHelper {

    public static Dialog show(Activity activity, ApkUpdateInfo info, String source,
                              Action<Context> primary, Action<Context> secondary) {
        UpdateDialog dialog = new DefaultUpdateDialog();
        dialog.setOnUpdateClickListener(primary);
        dialog.setOnLaterClickListener(secondary);
        // Returns the Dialog already showing, so the caller can dismiss it later.
        return dialog.show(activity, info);
    }
}
