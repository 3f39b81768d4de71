package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Parser of a rewards-server answer: a JSON object whose "code" is 0 on success; the subclass
 * reads the rest from json.
 */
public abstract class JsonRequest {
    public final Context context;
    protected JSONObject json;

    public JsonRequest(Context context) {
        this.context = context;
    }

    /**
     * fromCache tells a cached body from a fresh one. A non-zero "code" throws it with the
     * server's "msg".
     */
    @SuppressWarnings("unchecked")
    public final <T> T parse(boolean fromCache, String body) throws ApiException {
        try {
            json = new JSONObject(body);
        } catch (Exception e) {
            throw new ApiException(-4115, "parse error");
        }
        int code = json.optInt("code", 0);
        if (code != 0) {
            throw new ApiException(code, json.optString("msg"));
        }
        return (T) parseResponse(body);
    }

    protected abstract Object parseResponse(String jsonBody) throws ApiException;
}
