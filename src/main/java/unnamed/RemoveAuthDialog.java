package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.selvivo.browser.R;

/**
 * Asks the user to confirm removing a feature's authorization. Cancelling, also by back or
 * outside touch, reports onCancel once.
 */
public final class RemoveAuthDialog {

    public interface Listener extends RequestAuthDialog.Listener {
    }

    private final AlertDialog dialog;
    final String featureName;

    public RemoveAuthDialog(Activity activity, int titleRes, int messageRes, String featureName,
            final Listener listener) {
        this.featureName = featureName;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(titleRes);
        if (messageRes > 0) {
            builder.setMessage(messageRes);
        }
        dialog = RequestAuthDialog.answerOnce(builder, R.string.consent_auth_remove, listener);
    }

    public void show() {
        dialog.show();
    }

    public AlertDialog getDialog() {
        return dialog;
    }
}
