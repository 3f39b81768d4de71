package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds back per-process init until the consent gate reports a result. Every listener is told
 * once; the list is emptied when a result is dispatched.
 */
public final class ProcessGate {

    public static final Object LOCK = new Object();
    private static ProcessGate instance;

    public final List<Listener> listeners = new ArrayList<>();
    private boolean reported;
    private boolean lastResult;

    public interface Listener {
        void onResult(boolean allowed);
    }

    private ProcessGate() {
    }

    public static ProcessGate getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ProcessGate();
            }
            return instance;
        }
    }

    /**
     * Tells every waiting listener the result, outside the lock.
     */
    public void dispatch(boolean allowed) {
        List<Listener> waiting;
        synchronized (LOCK) {
            reported = true;
            lastResult = allowed;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Listener listener : waiting) {
            listener.onResult(allowed);
        }
    }

    public boolean hasReported() {
        synchronized (LOCK) {
            return reported;
        }
    }

    public boolean getLastResult() {
        synchronized (LOCK) {
            return lastResult;
        }
    }
}
