package unnamed;

import java.util.HashMap;

/**
 * Map keyed by names (file names, feature ids, data ids).
 */
public class StringKeyMap<K, V> extends HashMap<K, V> {
}
