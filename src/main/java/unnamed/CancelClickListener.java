/*
 * Cancel button handler that runs the activity's static cancel handling first, then closes the
 * contact picker.
 */
package unnamed;

import android.view.View;

import org.ellalor.share.sms.ui.SmsSelectContactActivity;

public final class CancelClickListener implements View.OnClickListener {
    final SmsSelectContactActivity activity;

    public CancelClickListener(SmsSelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SmsSelectContactActivity.handleCancel();
        activity.finish();
    }
}
