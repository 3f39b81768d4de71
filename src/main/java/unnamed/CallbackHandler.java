package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread handler that hands its messages to a callback its owner can drop (set callback to
 * null), so a pending message keeps nothing alive once the owner is done with it.
 */
public final class CallbackHandler extends Handler {
    public Handler.Callback callback;

    private CallbackHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    public static CallbackHandler create(Handler.Callback callback) {
        return new CallbackHandler(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback cb = callback;
        if (cb != null) {
            cb.handleMessage(msg);
        }
    }
}
