package unnamed;

import java.util.Locale;

/**
 * The locale dates and numbers of the reward pages are formatted in.
 */
public final class LocaleUtil {

    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
