/*
 * Background job that loads grouped contacts. When there are none it falls back to a plain SMS
 * composer; otherwise it fills the picker. Index keys are stored before the flat list because the
 * list is built by walking those keys in order, header row first for each key.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

import org.ellalor.share.sms.ui.SmsSelectContactActivity;

public final class ContactLoadTask implements Runnable {
    final SmsSelectContactActivity activity;

    public ContactLoadTask(SmsSelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Map<String, List<ContactItem>> contacts = SmsContactUtils.loadContacts(activity);
        // With no contacts, the composer opens with the share text and no recipient, and the
        // picker closes.
        if (contacts.isEmpty()) {
            if (Analytics.instance.tracker != null) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "SMS_permissions");
                bundle.putString("category_s", "has_SMS_permissions_no_contact");
            }
            SmsContactUtils.sendSms(activity, SmsSelectContactActivity.getShareText(activity), null);
            activity.finish();
        } else {
            SmsSelectContactActivity.setIndexKeys(activity, SmsContactUtils.getContactNames(contacts));
            SmsSelectContactActivity.setContacts(activity, SmsContactUtils.getContactsByNames(SmsSelectContactActivity.getIndexKeys(activity), contacts));
            // Refresh
            if (SmsSelectContactActivity.getAdapter(activity) != null) {
                // The adapter and side bar are updated only if they already exist; the side bar
                // gets the same sorted keys as an array.
                SmsSelectContactActivity.getAdapter(activity).items = SmsSelectContactActivity.getContacts(activity);
                SmsSelectContactActivity.getAdapter(activity).notifyDataSetChanged();
            }
            if (SmsSelectContactActivity.getSideBar(activity) != null) {
                SmsSelectContactActivity.getSideBar(activity).setIndexItems((String[]) SmsSelectContactActivity.getIndexKeys(activity).toArray(new String[SmsSelectContactActivity.getIndexKeys(activity).size()]));
            }
        }
    }
}
