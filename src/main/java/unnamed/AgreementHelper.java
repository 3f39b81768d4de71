package unnamed;

import android.content.Context;

/**
 * Whether the consent-bound screens may open: 0 lets them build, any other value makes them
 * finish at once.
 */
public final class AgreementHelper {

    public static int getAgreementStatus(Context context) {
        return AppUtils.getConsentState(context);
    }

    public static int getPolicyState(Context context) {
        return getAgreementStatus(context);
    }
}
