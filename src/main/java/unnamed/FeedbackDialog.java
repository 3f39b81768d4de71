/*
 * Builds its layout in onCreate from the title and description resources given at construction.
 * setRecipient must be called before the dialog is first shown, because onCreate reads recipient
 * and showAddress only once. Both buttons dismiss the dialog. The send button first opens a mail
 * composer addressed to the recipient, with the title as subject.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvivo.browser.R;

/**
 * A data-protection contact: title, description and a button that writes an e-mail to the
 * recipient. With showAddress the address is also shown in the dialog.
 */
public final class FeedbackDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final int titleRes;
    private final int descRes;
    String recipient;
    boolean showAddress;

    public FeedbackDialog(Activity activity, int titleRes, int descRes) {
        super(activity);
        this.activity = activity;
        this.titleRes = titleRes;
        this.descRes = descRes;
    }

    public void setRecipient(String recipient, boolean showAddress) {
        this.recipient = recipient;
        this.showAddress = showAddress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consent_feedback_dialog);
        ((TextView) findViewById(R.id.consent_feedback_title)).setText(titleRes);
        ((TextView) findViewById(R.id.consent_feedback_desc)).setText(descRes);
        TextView address = (TextView) findViewById(R.id.consent_feedback_address);
        // The address line appears only when both are set. A null recipient hides it even if
        // showAddress is true.
        if (showAddress && recipient != null) {
            address.setText(recipient);
            address.setVisibility(View.VISIBLE);
        } else {
            address.setVisibility(View.GONE);
        }
        findViewById(R.id.consent_feedback_send).setOnClickListener(this);
        findViewById(R.id.consent_feedback_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no recipient, send behaves like cancel: no mail intent is made, and the dialog just
        // closes.
        if (v.getId() == R.id.consent_feedback_send && recipient != null) {
            // ACTION_SENDTO with a mailto: Uri lets only mail apps handle the intent.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + recipient));
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(titleRes));
            // Without a mail app, startActivity throws ActivityNotFoundException. It is caught so
            // that dismiss below still runs.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
        dismiss();
    }
}
