package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM operator's mobile country and network code (MCC+MNC), "" when unknown.
 */
public final class CarrierUtils {

    public static String getMccCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String code = tm != null ? tm.getSimOperator() : null;
            return code != null ? code : "";
        } catch (Exception e) {
            return "";
        }
    }
}
