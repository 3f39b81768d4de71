package unnamed;

import android.content.Context;

/**
 * Handler of the push messages of one module, registered with UserIdProvider.register.
 */
public abstract class PushHandlerBase {
    /**
     * Returns true when the message was taken.
     */
    public abstract boolean handle(PushMessage2 pushMessage2, Context context);
}
