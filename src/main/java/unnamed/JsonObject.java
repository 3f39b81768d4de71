package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * One JSON object of a parsed array: its values by name, and its text.
 */
public final class JsonObject {
    private final JSONObject object;

    JsonObject(JSONObject object) {
        this.object = object;
    }

    public Object get(String key) {
        return object.get(key);
    }

    public String toJson() {
        return JSON.toJSONString(object);
    }
}
