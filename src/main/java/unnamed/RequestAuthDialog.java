/*
 * Builds the feature authorization dialog from an inflated layout: the picture only for a positive
 * resource id, the title, and one bulleted line per data item. answerOnce, which the removal
 * dialog also uses, attaches agree and cancel buttons plus a cancel listener. All three share one
 * answered flag, so the listener gets at most one of onConfirm or onCancel per dialog.
 */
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

    public RequestAuthDialog(Activity activity, int imageRes, int titleRes, String featureName,
            List<String> items, final Listener listener) {
        this.featureName = featureName;
        // Inflated with a null parent, so the root's layout parameters are not applied until the
        // dialog adopts the view.
        View content = activity.getLayoutInflater().inflate(R.layout.consent_request_auth_dialog, null);
        ImageView image = (ImageView) content.findViewById(R.id.consent_auth_image);
        // Valid resource ids are positive, so 0 or less means no picture, and the image view is
        // removed from the layout.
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
                // Each item becomes its own TextView prefixed by a bullet; a null list leaves the
                // section empty.
                tv.setText("\u2022 " + item);
                itemLayout.addView(tv);
            }
        }
        dialog = answerOnce(new AlertDialog.Builder(activity).setView(content),
                R.string.consent_auth_agree, listener);
    }

    /**
     * Adds the confirm and cancel buttons; cancelling, also by back or outside touch, reports
     * onCancel once.
     */
    static AlertDialog answerOnce(AlertDialog.Builder builder, int confirmRes, final Listener listener) {
        // A one-element array, because anonymous classes can capture only effectively final
        // locals; the three listeners share and change this flag.
        final boolean[] answered = new boolean[1];
        return builder
                .setPositiveButton(confirmRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Set before calling back, so a later cancel event from the same dialog
                        // cannot also report onCancel.
                        answered[0] = true;
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.consent_auth_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answered[0] = true;
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        // A back press or an outside touch arrives only as a cancel event; the
                        // flag stops a second report when a button has already answered.
                        if (!answered[0]) {
                            answered[0] = true;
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
