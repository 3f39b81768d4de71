/*
 * Connects the platform ClipboardManager to the ClipboardWatcher listener list. A single platform
 * listener is registered when the first listener is added and removed when the last one leaves.
 * Each primary-clip change is passed to every registered listener, and getText reads the clipboard
 * through the older text accessor.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final class SystemClipboardWatcher extends ClipboardWatcher {
        /**
         * Reference to system clipboard
         */
        private ClipboardManager clipboardManager;
        ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                notifyListeners();
            }
        };

        public SystemClipboardWatcher(Context context) {
            clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }

        @Override
        public void addListener(ChangeListener listener) {
            super.addListener(listener);
            synchronized (listeners) {
                // The size is checked after adding, so only the change from 0 to 1 registers the
                // platform listener. Adding the same listener twice gives size 2 and registers
                // nothing more.
                if (listeners.size() == 1) {
                    clipboardManager.addPrimaryClipChangedListener(clipListener);
                }
            }
        }

        @Override
        public void removeListener(ChangeListener listener) {
            super.removeListener(listener);
            synchronized (listeners) {
                if (listeners.size() == 0) {
                    clipboardManager.removePrimaryClipChangedListener(clipListener);
                }
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public CharSequence getText() {
            return clipboardManager.getText();
        }
    }
