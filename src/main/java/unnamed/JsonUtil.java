package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * JSON of objects, through their public fields and their getters and setters. Text that is no
 * JSON of the asked type gives null.
 */
public final class JsonUtil {

    /**
     * An object of the type, or, when the text is an array, a list of that type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<?> type) {
        try {
            if (json != null && json.trim().startsWith("[")) {
                return (T) JSON.parseArray(json, type);
            }
            return (T) JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeReference<T> reference) {
        try {
            return JSON.parseObject(json, reference.type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The array in the text; objects in it become JsonObject.
     */
    public static JsonArray toJsonArray(String json) {
        JsonArray array = new JsonArray();
        JSONArray parsed = JSON.parseArray(json);
        if (parsed != null) {
            for (Object value : parsed) {
                array.list.add(value instanceof JSONObject ? new JsonObject((JSONObject) value) : value);
            }
        }
        return array;
    }

    public static String toJson(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            return JSON.toJSONString(obj);
        } catch (Exception e) {
            return null;
        }
    }
}
