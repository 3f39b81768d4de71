package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request of the network library; its builder gathers the headers a request adds.
 */
public final class cem {

    public static final class a {
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        public a a(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
