/*
 * Reacts to confirming the personal-content removal dialog by unchecking the owner activity's
 * switch and storing the disabled setting through the activity's app context; cancelling does
 * nothing.
 */
package com.selvivo.browser.authorization;

import unnamed.PersonalDataPrefs;
import unnamed.RemoveAuthDialog;

final class PersonalContentRemoveListener implements RemoveAuthDialog.Listener {
    final GdprControlCenterActivity owner;

    PersonalContentRemoveListener(GdprControlCenterActivity activity) {
        owner = activity;
    }

    @Override
    public final void onConfirm() {
        owner.personalContentPref.setChecked(false);
        PersonalDataPrefs.setPersonalContentEnabled(owner.appContext, false);
    }

    @Override
    public final void onCancel() {
    }
}
