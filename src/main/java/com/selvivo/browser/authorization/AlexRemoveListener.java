/*
 * Handles the two outcomes of the remove-authorization dialog for the alex option: confirming
 * turns the global flag and the owner activity's switch off, and both outcomes log an analytics
 * event.
 */
package com.selvivo.browser.authorization;

import unnamed.Analytics;
import unnamed.AppContext2;
import unnamed.RemoveAuthDialog;

final class AlexRemoveListener implements RemoveAuthDialog.Listener {
    final GdprControlCenterActivity owner;

    AlexRemoveListener(GdprControlCenterActivity activity) {
        owner = activity;
    }

    @Override
    public final void onConfirm() {
        AppContext2.setAlexEnabled(false);
        owner.alexPref.setChecked(false);
        Analytics.logSourceEvent("click_confirm_remove_auth_dialog", "alex");
    }

    @Override
    public final void onCancel() {
        Analytics.logSourceEvent("click_cancel_remove_auth_dialog", "alex");
    }
}
