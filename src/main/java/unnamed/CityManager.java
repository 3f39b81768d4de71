package unnamed;

import android.content.Context;

/**
 * The city the weather card shows, as chosen in the locker settings; null until one is chosen.
 */
public final class CityManager {
    static final String KEY_CITY = "weather_city";

    public static String getCity(Context context) {
        return PrefUtils.getString(context, KEY_CITY, null);
    }
}
