package unnamed;

import org.json.JSONObject;

/**
 * A push message body as the module handlers read it.
 */
public class PushMessage2 {
    public int type;
    public int category;
    public String title;
    public String desc;
    public String source;
    public String imageUrl;
    public String url;

    /**
     * Reads a JSON body; null when it is not JSON.
     */
    public static PushMessage2 fromJson(String body) {
        try {
            JSONObject json = new JSONObject(body);
            PushMessage2 message = new PushMessage2();
            message.type = json.optInt("type");
            message.category = json.optInt("category");
            message.title = json.optString("title", null);
            message.desc = json.optString("desc", null);
            message.source = json.optString("source", null);
            message.imageUrl = json.optString("imageUrl", null);
            message.url = json.optString("url", null);
            return message;
        } catch (Exception e) {
            return null;
        }
    }
}
