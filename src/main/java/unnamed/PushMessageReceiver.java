package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wasp.sdk.push.model.PushMessage;

/**
 * Receiver of the push SDK's message broadcast: turns the intent into a PushMessage and hands it
 * to onMessageReceived.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        PushMessage message = new PushMessage();
        message.mModule = intent.getIntExtra(PushMessage.EXTRA_MODULE, 0);
        message.mMessageBody = intent.getStringExtra(PushMessage.EXTRA_BODY);
        onMessageReceived(message, context);
    }

    public abstract boolean onMessageReceived(PushMessage message, Context context);
}
