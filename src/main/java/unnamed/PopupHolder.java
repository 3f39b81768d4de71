package unnamed;

import android.app.Dialog;

/**
 * Holds the dialog of a pop-up the main screen is showing.
 */
public final class PopupHolder {
    public Dialog dialog;

    public PopupHolder(Dialog dialog) {
        this.dialog = dialog;
    }
}
