package unnamed;

/**
 * Supplies a long config value by key.
 */
public interface LongValueListener {

    long getLong(String key);
}
