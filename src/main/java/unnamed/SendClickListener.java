/*
 * Send button handler that texts the share message to the selected contacts through the SMS
 * composer, or asks the user to select someone.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.ellalor.share.R;
import org.ellalor.share.sms.ui.SmsSelectContactActivity;

public final class SendClickListener implements View.OnClickListener {
    final SmsSelectContactActivity activity;

    public SendClickListener(SmsSelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<ContactItem> contactList = SmsSelectContactActivity.getAdapter(activity).selected;
        if (Analytics.instance.tracker != null) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "Account_share_to_SMS");
                bundle.putString("category_s", "click_send_SMS");
        }
        // With nothing selected, a toast shows and the picker stays open.
        if (contactList.isEmpty()) {
            Toast.makeText(activity, R.string.sms_no_select_contact, Toast.LENGTH_SHORT).show();
        } else {
            // Numbers are collected in selection order; sendSms joins them into one smsto address.
            List<String> phones = new ArrayList<>();
            for (ContactItem item : contactList) {
                phones.add(item.phone);
            }

            SmsContactUtils.sendSms(activity, SmsSelectContactActivity.getShareText(activity), phones);
            if (Analytics.instance.tracker != null) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "Account_share_to_SMS");
                bundle.putString("category_s", "chose_friend");
            }
            // The picker closes only after the composer has been requested; a failed start is
            // caught inside sendSms.
            activity.finish();
        }
    }
}
