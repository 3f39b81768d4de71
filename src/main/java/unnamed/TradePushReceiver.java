/*
 * Passes every push message, even a null or empty one, to PushMessageRouter, and always reports it
 * as handled by returning true.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.wasp.sdk.push.model.PushMessage;

/**
 * 商业推送消息处理器
 */
public final class TradePushReceiver extends PushMessageReceiver {
    @Override
    public final boolean onMessageReceived(PushMessage message, Context context) {
        if (message != null && !TextUtils.isEmpty(message.mMessageBody)) {
            int module = message.mModule;
        }
        PushMessageRouter.dispatch(context, message);
        return true;
    }
}
