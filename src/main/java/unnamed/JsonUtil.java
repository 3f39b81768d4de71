package unnamed;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * JSON of plain objects: their public instance fields of primitive or String type, by name.
 */
public final class JsonUtil {

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            JSONObject object = new JSONObject(json);
            T result = type.newInstance();
            for (Field field : type.getFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !object.has(field.getName())) {
                    continue;
                }
                Class<?> ft = field.getType();
                String name = field.getName();
                if (ft == boolean.class) {
                    field.setBoolean(result, object.optBoolean(name));
                } else if (ft == int.class) {
                    field.setInt(result, object.optInt(name));
                } else if (ft == long.class) {
                    field.setLong(result, object.optLong(name));
                } else if (ft == double.class) {
                    field.setDouble(result, object.optDouble(name));
                } else if (ft == float.class) {
                    field.setFloat(result, (float) object.optDouble(name));
                } else if (ft == String.class) {
                    field.set(result, object.isNull(name) ? null : object.optString(name));
                }
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        if (obj == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            for (Field field : obj.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Class<?> ft = field.getType();
                if (ft.isPrimitive() || ft == String.class) {
                    Object value = field.get(obj);
                    if (value != null) {
                        object.put(field.getName(), value);
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return object.toString();
    }
}
