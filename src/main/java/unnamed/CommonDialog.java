/*
 * Builds a title/message/two-button dialog from common_dialog or a caller's layout that uses the
 * same view ids. Setters store the text or listener and then call a setup method, which pushes it
 * into the views. A setup method skips its view when the layout lacks it. Text setters hide a view
 * whose text is empty. A button shows and gets its listener only through its setup method or
 * setPositiveButton/setNegativeButton. Setting a listener alone changes nothing on screen.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selvivo.browser.R;

/**
 * The app's confirm dialog: title, message, and a positive and a negative button
 * (layout common_dialog).
 */
public class CommonDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private CharSequence title;
    private CharSequence message;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public CommonDialog(Context context, int layoutId) {
        super(context);
        init(layoutId);
    }

    /** A dialog of the default layout; cancelOnTouchOutside tells whether a tap outside closes it. */
    public CommonDialog(Context context, boolean cancelOnTouchOutside) {
        super(context);
        init(R.layout.common_dialog);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    /**
     * requestWindowFeature must come before setContentView, because Android throws once content is
     * added. Any of the four lookups can be null with a custom layout, which is why every setup
     * method checks its view.
     */
    private void init(int layoutId) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        messageView = (TextView) findViewById(R.id.common_dialog_message);
        positiveButton = (TextView) findViewById(R.id.common_dialog_positive);
        negativeButton = (TextView) findViewById(R.id.common_dialog_negative);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        setupMessage();
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        setupTitle();
    }

    /**
     * A null or empty title both blank and hide the view, so the message takes the top of the
     * dialog.
     */
    public void setupTitle() {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    public void setupMessage() {
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    /** Shows the title and message set so far. */
    public void setupContent() {
        setupTitle();
        setupMessage();
    }

    /**
     * Only stores the listener. It reaches the button when setupPositiveButton runs, so call that
     * afterwards.
     */
    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setupPositiveButton() {
        if (positiveButton != null) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(positiveListener);
        }
    }

    public void setupNegativeButton() {
        if (negativeButton != null) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setOnClickListener(negativeListener);
        }
    }

    /**
     * The listener is stored before setupPositiveButton, because that method attaches whatever
     * positiveListener holds at that moment.
     */
    public void setPositiveButton(int textId, View.OnClickListener listener) {
        positiveListener = listener;
        if (positiveButton != null) {
            positiveButton.setText(textId);
        }
        setupPositiveButton();
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        negativeListener = listener;
        if (negativeButton != null) {
            negativeButton.setText(textId);
        }
        setupNegativeButton();
    }

    public View getPositiveButton() {
        return positiveButton;
    }

    public View getNegativeButton() {
        return negativeButton;
    }
}
