/*
 * Routes a raw push message to the handler registered for its module after parsing its JSON body;
 * false means the message was empty, had no handler or could not be parsed.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.wasp.sdk.push.model.PushMessage;

/**
 * Passes a push message to the handler registered for its module (UserIdProvider.register).
 */
public final class PushMessageRouter {
    public static boolean dispatch(Context context, PushMessage message) {
        if (message == null || TextUtils.isEmpty(message.mMessageBody)) {
            return false;
        }
        // The module is an int, but handlers are keyed by its string form, so module 3 is looked
        // up as "3".
        PushHandlerBase handler = UserIdProvider.getInstance().getHandler(String.valueOf(message.mModule));
        PushMessage2 pushMessage2 = PushMessage2.fromJson(message.mMessageBody);
        if (handler == null || pushMessage2 == null) {
            return false;
        }
        return handler.handle(pushMessage2, context);
    }
}
