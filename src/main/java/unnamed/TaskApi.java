package unnamed;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

/**
 * Request bodies of the rewards server: the device and account the request is for.
 */
public final class TaskApi {

    public static final class TaskRequestBody {

        public static String create(Context context) {
            JSONObject body = new JSONObject();
            try {
                body.put("account_id", ActivityLauncher.getAccountId(context));
                body.put("locale", ActivityLauncher.getLocale());
                body.put("pkg", context.getPackageName());
                body.put("sdk", Build.VERSION.SDK_INT);
            } catch (Exception ignored) {
            }
            return body.toString();
        }
    }
}
