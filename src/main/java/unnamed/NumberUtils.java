package unnamed;

import java.math.BigDecimal;

/**
 * Rounds money amounts to two decimals, half up: 12.345 gives 12.35.
 */
public final class NumberUtils {

    public static float round(float value) {
        return toFixedFloat(value);
    }

    public static float toFixedFloat(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
