/*
 * Reacts to confirming the personal-ad removal dialog by unchecking the owner activity's switch
 * and storing the disabled setting through the activity's app context; cancelling does nothing.
 */
package com.selvivo.browser.authorization;

import unnamed.PersonalDataPrefs;
import unnamed.RemoveAuthDialog;

final class PersonalAdRemoveListener implements RemoveAuthDialog.Listener {
    final GdprControlCenterActivity owner;

    PersonalAdRemoveListener(GdprControlCenterActivity activity) {
        owner = activity;
    }

    @Override
    public final void onConfirm() {
        owner.personalAdPref.setChecked(false);
        PersonalDataPrefs.setPersonalAdEnabled(owner.appContext, false);
    }

    @Override
    public final void onCancel() {
    }
}
