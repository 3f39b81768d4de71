package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed JSON array: list holds its values as parsed (objects as JsonObject).
 */
public final class JsonArray {
    public final List<Object> list = new ArrayList<Object>();

    public int size() {
        return list.size();
    }

    /**
     * A value as a JsonObject; a value that is no object gives null.
     */
    public static Object toObject(Object value) {
        if (value instanceof JsonObject) {
            return value;
        }
        Object json = JSON.toJSON(value);
        return json instanceof JSONObject ? new JsonObject((JSONObject) json) : null;
    }
}
