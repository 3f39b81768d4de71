/*
 * Collects named values through the builder and writes them out as one JSON object string; build()
 * gives RequestParams its own copy of the map, so later put calls on the same builder leave
 * already built params unchanged.
 */
package unnamed;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values a rewards-server request sends as its JSON body.
 */
public final class RequestParams {

    final Map<String, Object> values;

    RequestParams(Map<String, Object> values) {
        this.values = values;
    }

    public final String toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            try {
                // An entry whose put throws is skipped, and the remaining entries are still
                // written.
                json.put(entry.getKey(), entry.getValue());
            } catch (Exception ignored) {
            }
        }
        return json.toString();
    }

    public static final class RequestParamsBuilder {
        final Map<String, Object> values = new LinkedHashMap<>();

        public final RequestParamsBuilder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public final RequestParams build() {
            return new RequestParams(new LinkedHashMap<>(values));
        }
    }
}
