package unnamed;

import android.content.Context;

/**
 * The weather card's unit: 0 Fahrenheit, 1 (the default) Celsius. Temperatures arrive in Celsius.
 */
public final class TemperatureUtils {
    static final String KEY_UNIT = "weather_temperature_unit";

    public static int getTemperatureUnit(Context context) {
        return PrefUtils.getInt(context, KEY_UNIT, 1);
    }

    public static int toDisplayTemp(Context context, int celsius) {
        return getTemperatureUnit(context) == 0 ? Math.round(celsius * 9f / 5f + 32f) : celsius;
    }
}
