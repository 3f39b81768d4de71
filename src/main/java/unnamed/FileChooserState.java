package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * A file chooser a page opened (input type=file). callback is the WebView's ValueCallback:
 * Uri for the old chooser (request 4102), Uri[] for onShowFileChooser (request 4103).
 * captureUri is where a camera capture writes. completed is set once the page got its answer.
 */
public final class FileChooserState {
    public Object callback;
    public Uri captureUri;
    public boolean completed;

    public FileChooserState(Object callback) {
        this.callback = callback;
    }

    /**
     * Answers the old-style chooser: the picked Uri on OK, null otherwise.
     */
    @SuppressWarnings("unchecked")
    public void onResult(int resultCode, Intent data) {
        if (completed) {
            return;
        }
        Uri result = null;
        if (resultCode == -1) {
            result = data != null && data.getData() != null ? data.getData() : captureUri;
        }
        try {
            if (callback instanceof ValueCallback) {
                ((ValueCallback<Uri>) callback).onReceiveValue(result);
            }
        } catch (ClassCastException e) {
        }
        completed = true;
    }
}
