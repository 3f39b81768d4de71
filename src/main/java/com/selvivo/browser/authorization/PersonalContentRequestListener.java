/*
 * Reacts to agreeing in the personal-content request dialog by checking the owner activity's
 * switch and then storing the enabled setting through the activity's app context; cancelling does
 * nothing.
 */
package com.selvivo.browser.authorization;

import unnamed.PersonalDataPrefs;
import unnamed.RequestAuthDialog;

final class PersonalContentRequestListener implements RequestAuthDialog.Listener {
    final GdprControlCenterActivity owner;

    PersonalContentRequestListener(GdprControlCenterActivity activity) {
        owner = activity;
    }

    @Override
    public final void onConfirm() {
        owner.personalContentPref.setChecked(true);
        PersonalDataPrefs.setPersonalContentEnabled(owner.appContext, true);
    }

    @Override
    public final void onCancel() {
    }
}
