/*
 * Hands the call-show authorization, held by the AuthRequestRegistry singleton, to ConsentFlow
 * together with a callback for the user's answer.
 */
package unnamed;

import android.content.Context;

/**
 * Asks for the call-show authorization through the consent screen.
 */
final class CallShowHelper {

    static void requestAuth(Context context) {
        // The registry must already hold callShowAuth, because its dataWrapper is read directly.
        ConsentFlow.requestConsent(context, AuthRequestRegistry.getInstance().callShowAuth.dataWrapper,
                new ConsentCallback() {
                    @Override
                    protected void onAgreed() {
                    }

                    @Override
                    protected void onRejected() {
                    }
                });
    }
}
