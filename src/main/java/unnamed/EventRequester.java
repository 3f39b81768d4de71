/*
 * Builds a JSON body holding user_id and every Bundle entry, then sends it to the "user/event"
 * path of a host picked by HostManager. The request carries AuthInterceptor, and the result goes
 * to the given callback.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Reports a user event (its values in a Bundle) to the rewards server.
 */
public final class EventRequester {
    final Context context;

    public EventRequester(Context context) {
        this.context = context;
    }

    public final void request(int userId, Bundle values, ApiCallback callback) {
        JSONObject body = new JSONObject();
        // If a put throws, the remaining keys are skipped, but the request is still sent with
        // whatever was added so far.
        try {
            body.put("user_id", userId);
            for (String key : values.keySet()) {
                // String.valueOf turns every value into text, so numbers arrive quoted and a null
                // value arrives as "null".
                body.put(key, String.valueOf(values.get(key)));
            }
        } catch (Exception ignored) {
        }
        HttpClient.getInstance(context).newRequest()
                .url(HostManager.getInstance(context).getRandomHost("credit.host", 2) + "user/event")
                .setBody(body.toString())
                .addAuth(new AuthInterceptor(context))
                .setCallback(callback)
                .build()
                .execute();
    }
}
