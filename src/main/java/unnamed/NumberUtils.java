package unnamed;

import java.math.BigDecimal;

/**
 * Rounds money amounts to two decimals, half up: 12.345 gives 12.35; numbers read from parsed
 * JSON values.
 */
public final class NumberUtils {

    public static float round(float value) {
        return toFixedFloat(value);
    }

    public static float toFixedFloat(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * A number's int value, or a text's parsed int; anything else gives 0.
     */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(value.toString().trim());
            } catch (NumberFormatException e) {
            }
        }
        return 0;
    }
}
