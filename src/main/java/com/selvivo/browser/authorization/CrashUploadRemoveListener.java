/*
 * Reacts to confirming the crash-upload removal dialog by unchecking the owner activity's switch
 * and storing the disabled setting through the activity's app context; cancelling does nothing.
 */
package com.selvivo.browser.authorization;

import unnamed.CrashUploadPrefs;
import unnamed.RemoveAuthDialog;

final class CrashUploadRemoveListener implements RemoveAuthDialog.Listener {
    final GdprControlCenterActivity owner;

    CrashUploadRemoveListener(GdprControlCenterActivity activity) {
        owner = activity;
    }

    @Override
    public final void onConfirm() {
        owner.crashUploadPref.setChecked(false);
        CrashUploadPrefs.setCrashUploadEnabled(owner.appContext, false);
    }

    @Override
    public final void onCancel() {
    }
}
