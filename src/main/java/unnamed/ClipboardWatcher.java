/*
 * Keeps a list of change listeners for a clipboard source and calls each of them, in the order
 * they were added, when a subclass reports a change. Subclasses supply the current text.
 */
package unnamed;

import java.util.ArrayList;

/**
     * Watch for clipboard changes and get text copied to clipboard
     */
    public abstract class ClipboardWatcher {
        protected final ArrayList<ChangeListener> listeners = new ArrayList<>();

        public void addListener(ChangeListener listener) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }

        /**
         * Listeners run while the list lock is held, so an add or remove from another thread waits
         * until every listener has been called.
         */
        protected final void notifyListeners() {
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onChanged();
                }
            }
        }

        public void removeListener(ChangeListener listener) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }

        public abstract CharSequence getText();

        public interface ChangeListener {
            void onChanged();
        }
    }
