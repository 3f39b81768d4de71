/*
 * Reacts to agreeing in the personal-ad request dialog by checking the owner activity's switch and
 * storing the enabled setting through the activity's app context; cancelling does nothing.
 */
package com.selvivo.browser.authorization;

import unnamed.PersonalDataPrefs;
import unnamed.RequestAuthDialog;

final class PersonalAdRequestListener implements RequestAuthDialog.Listener {
    final GdprControlCenterActivity owner;

    PersonalAdRequestListener(GdprControlCenterActivity activity) {
        owner = activity;
    }

    @Override
    public final void onConfirm() {
        owner.personalAdPref.setChecked(true);
        PersonalDataPrefs.setPersonalAdEnabled(owner.appContext, true);
    }

    @Override
    public final void onCancel() {
    }
}
