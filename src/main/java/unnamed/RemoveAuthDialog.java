package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selvivo.browser.R;

/**
 * Asks the user to confirm removing a feature's authorization. Cancelling, also by back or
 * outside touch, reports onCancel once.
 */
public final class RemoveAuthDialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private final AlertDialog dialog;
    final String featureName;
    private boolean answered = false;

    public RemoveAuthDialog(Activity activity, int titleRes, int messageRes, String featureName,
            final Listener listener) {
        this.featureName = featureName;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(titleRes);
        if (messageRes > 0) {
            builder.setMessage(messageRes);
        }
        dialog = builder
                .setPositiveButton(R.string.consent_auth_remove, new DialogInterface.OnClickListener() {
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
