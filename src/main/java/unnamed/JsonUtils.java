package unnamed;

import com.alibaba.fastjson.JSON;

/**
 * JSON of beans through their getters and setters.
 */
public final class JsonUtils {

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
