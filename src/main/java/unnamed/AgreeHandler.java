package unnamed;

import android.content.Context;

/**
 * Runs once the policy is agreed: the bundled necessary-consent records are stored (first time
 * only) and pending records are uploaded.
 */
public final class AgreeHandler {

    private AgreeHandler() {
    }

    public static void onAgreed(Context context) {
        if (context == null) {
            return;
        }
        AppContext2.setAgreed(true);
        AgreementAssetLoader.loadIfNeeded(context, "1");
        AgreementAssetLoader.startSync(context);
    }
}
