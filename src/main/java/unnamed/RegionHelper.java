package unnamed;

import java.util.Locale;

/**
 * Tells whether the device is set to the app's local region (Chinese locale).
 */
public class RegionHelper {

    public static boolean isLocalRegion() {
        Locale locale = Locale.getDefault();
        return "zh".equalsIgnoreCase(locale.getLanguage()) || "CN".equalsIgnoreCase(locale.getCountry());
    }
}
