/*
 * Builds and shows the update dialog from an ApkUpdateInfo and runs up to four optional actions
 * around it: after it appears, on "later", on "update" and on cancel. The setters only store the
 * actions, so they must be called before show to apply to that dialog. Any action left unset is
 * skipped by perform.
 */
package com.jalnevik.update.core.notify.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevik.update.core.UpdateManager;
import com.jalnevik.update.data.ApkUpdateInfo;
import com.miralor.R;

import unnamed.Action;
import unnamed.ImageLoader;

/**
 * The update dialog (layout nox_dialog): picture, title, notes, "later" and "update".
 */
public class DefaultUpdateDialog implements UpdateDialog {

    /**
     * Fixed when the object is created, so each DefaultUpdateDialog keeps one id however often
     * show is called.
     */
    private final long showId = System.currentTimeMillis();
    private Action<Context> showAction;
    private Action<Context> laterAction;
    private Action<Context> cancelAction;
    private Action<Context> updateAction;

    @Override
    public long getShowId() {
        return showId;
    }

    @Override
    public Dialog show(final Activity activity, final ApkUpdateInfo updateInfo) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Once the layout is set, the title falls back to info.title when updateTitle is empty.
        dialog.setContentView(R.layout.nox_dialog);
        ((TextView) dialog.findViewById(R.id.nox_dialog_title)).setText(
                TextUtils.isEmpty(updateInfo.updateTitle) ? updateInfo.title : updateInfo.updateTitle);
        ((TextView) dialog.findViewById(R.id.nox_dialog_content)).setText(updateInfo.changelog);
        ImageView image = (ImageView) dialog.findViewById(R.id.nox_dialog_img);
        ImageLoader loader = UpdateManager.getInstance().getConfig().getImageLoader();
        // The picture URL comes from extraInfo; with no loader or no URL the image view is hidden
        // instead of left blank.
        if (loader != null && !TextUtils.isEmpty(updateInfo.extraInfo)) {
            loader.loadTo(activity, updateInfo.extraInfo, image);
        } else {
            image.setVisibility(View.GONE);
        }
        View later = dialog.findViewById(R.id.nox_dialog_neg_button);
        // A forced update hides "later" and stops back presses and outside touches from
        // cancelling, so the user can only choose update.
        if (updateInfo.isForced()) {
            later.setVisibility(View.GONE);
            dialog.setCancelable(false);
        }
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs before dismiss, while the dialog is still showing.
                perform(laterAction, activity);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.nox_dialog_pos_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perform(updateAction, activity);
                dialog.dismiss();
            }
        });
        // Only cancelling by back press or outside touch reaches cancelAction; dismissing after a
        // button press does not call this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                perform(cancelAction, activity);
            }
        });
        dialog.show();
        // Runs after dialog.show(), so the show action sees a visible dialog.
        perform(showAction, activity);
        return dialog;
    }

    private static void perform(Action<Context> action, Context context) {
        if (action != null) {
            action.perform(context);
        }
    }

    @Override
    public void setOnShowClickListener(Action<Context> action) {
        showAction = action;
    }

    @Override
    public void setOnLaterClickListener(Action<Context> action) {
        laterAction = action;
    }

    @Override
    public void setOnCancelClickListener(Action<Context> action) {
        cancelAction = action;
    }

    @Override
    public void setOnUpdateClickListener(Action<Context> action) {
        updateAction = action;
    }
}
