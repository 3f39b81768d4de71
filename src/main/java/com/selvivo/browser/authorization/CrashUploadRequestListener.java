/*
 * Reacts to agreeing in the crash-upload request dialog by checking the owner activity's switch
 * and storing the enabled setting through the activity's app context; cancelling does nothing.
 */
package com.selvivo.browser.authorization;

import unnamed.CrashUploadPrefs;
import unnamed.RequestAuthDialog;

final class CrashUploadRequestListener implements RequestAuthDialog.Listener {
    final GdprControlCenterActivity owner;

    CrashUploadRequestListener(GdprControlCenterActivity activity) {
        owner = activity;
    }

    @Override
    public final void onConfirm() {
        owner.crashUploadPref.setChecked(true);
        CrashUploadPrefs.setCrashUploadEnabled(owner.appContext, true);
    }

    @Override
    public final void onCancel() {
    }
}
