/*
 * Works out the country code the app uses: getCountryCode prefers the SIM card's country and falls
 * back to the country of the resources' current locale, returning it lowercased.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Country of the SIM card and of the current locale.
 */
public final class LocaleUtils {

    public static String getSimCountry(Context context) {
        try {
            // A missing telephony service or any exception gives null, which getCountryCode treats
            // like an empty code.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getSimCountryIso();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getLocaleCountry(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale.getCountry();
    }

    /**
     * SIM country, else locale country, lowercase.
     */
    public static String getCountryCode(Context context) {
        String code = getSimCountry(context);
        if (TextUtils.isEmpty(code)) {
            code = getLocaleCountry(context);
        }
        // Locale.US keeps the lowercasing the same whatever the device locale, so "US" becomes
        // "us"; a null code becomes "".
        return code == null ? "" : code.toLowerCase(Locale.US);
    }
}
