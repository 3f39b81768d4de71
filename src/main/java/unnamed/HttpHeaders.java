/*
 * Keeps the first value of each response header under its lower-cased name, so lookups ignore
 * case.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Response headers, looked up by name ignoring case.
 */
public final class HttpHeaders {
    private final Map<String, String> values = new HashMap<String, String>();

    HttpHeaders(Map<String, List<String>> fields) {
        if (fields != null) {
            for (Map.Entry<String, List<String>> e : fields.entrySet()) {
                // Null names and empty value lists are skipped.
                if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) {
                    // Only the first value is kept.
                    values.put(e.getKey().toLowerCase(), e.getValue().get(0));
                }
            }
        }
    }

    public String get(String name) {
        // A null name returns null.
        return name == null ? null : values.get(name.toLowerCase());
    }
}
