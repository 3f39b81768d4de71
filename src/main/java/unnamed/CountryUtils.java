/*
 * Works out a lowercase two-letter country code: the SIM's country first, then the network's
 * country on phones that are not CDMA, then the default locale's country, and "us" when all of
 * these are empty. An exception in the telephony lookups only clears the result, so the locale and
 * "us" fallbacks still apply.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 获取国家代码工具类
 *
 */
public final class CountryUtils {
    public static String getCountryCode(Context context) {
        String countryCode = null;
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String code = tm.getSimCountryIso();
            if(code != null && code.length() == 2) {
                // SIM卡注册国家代码
                code = code.toLowerCase(Locale.US);
                countryCode = code;
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                // 非CDMA时使用网络注册国家代码
                String networkCode = tm.getNetworkCountryIso();
                if(networkCode != null && networkCode.length() == 2) {
                    countryCode = networkCode.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
            countryCode = null;
        }
        try {
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = Locale.getDefault().getCountry().toLowerCase();
            }
        } catch (Exception e) {
        }
        // The locale's country can itself be "", which is why "us" is still needed here.
        return TextUtils.isEmpty(countryCode) ? "us" : countryCode;
    }
}
