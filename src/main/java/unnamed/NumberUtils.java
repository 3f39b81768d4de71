package unnamed;

/**
 * Numbers read from parsed JSON values.
 */
public final class NumberUtils {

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
