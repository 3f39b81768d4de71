/*
 * Handles the two outcomes of the request-authorization dialog for the alex option: agreeing turns
 * the global flag and the owner activity's switch on, and both outcomes log an analytics event.
 */
package com.selvivo.browser.authorization;

import unnamed.Analytics;
import unnamed.AppContext2;
import unnamed.RequestAuthDialog;

final class AlexRequestListener implements RequestAuthDialog.Listener {
    final GdprControlCenterActivity owner;

    AlexRequestListener(GdprControlCenterActivity activity) {
        owner = activity;
    }

    @Override
    public final void onConfirm() {
        AppContext2.setAlexEnabled(true);
        owner.alexPref.setChecked(true);
        Analytics.logSourceEvent("click_agree_request_auth_dialog", "alex");
    }

    @Override
    public final void onCancel() {
        Analytics.logSourceEvent("click_cancel_request_auth_dialog", "alex");
    }
}
