package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivo.browser.R;

import java.util.List;

/**
 * Asks the user to authorize a feature: its picture, title and the data it uses, with agree and
 * cancel. Cancelling, also by back or outside touch, reports onCancel once.
 */
public final class RequestAuthDialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private final AlertDialog dialog;
    final String featureName;
    private boolean answered = false;

    public RequestAuthDialog(Activity activity, int imageRes, int titleRes, String featureName,
            List<String> items, final Listener listener) {
        this.featureName = featureName;
        View content = activity.getLayoutInflater().inflate(R.layout.consent_request_auth_dialog, null);
        ImageView image = (ImageView) content.findViewById(R.id.consent_auth_image);
        if (imageRes > 0) {
            image.setImageResource(imageRes);
        } else {
            image.setVisibility(View.GONE);
        }
        TextView title = (TextView) content.findViewById(R.id.consent_auth_title);
        title.setText(titleRes);
        LinearLayout itemLayout = (LinearLayout) content.findViewById(R.id.consent_auth_items);
        if (items != null) {
            for (String item : items) {
                TextView tv = new TextView(activity);
                tv.setText("\u2022 " + item);
                itemLayout.addView(tv);
            }
        }
        dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton(R.string.consent_auth_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answered = true;
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.consent_auth_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answered = true;
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (!answered) {
                            answered = true;
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}
