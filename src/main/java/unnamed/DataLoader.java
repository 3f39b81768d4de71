package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the credit data (the user centre with its tasks, which the parser stores) and reports a
 * device activation to the rewards server.
 */
public final class DataLoader {

    public static void loadData(Context context) {
        UserCenterLoader.load(context, new ApiCallback<org.ellalor.account.redpack.model.UserCenter>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(org.ellalor.account.redpack.model.UserCenter result) {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /** taskId -1: no task goes with the activation. */
    public static void activateDevice(Context context, int taskId) {
        String url = HostManager.getInstance(context).getRandomHost("credit.host", 2) + "device/active";
        String body = TaskApi.TaskRequestBody.create(context);
        if (taskId != -1) {
            try {
                body = new JSONObject(body).put("task_id", taskId).toString();
            } catch (JSONException ignored) {
            }
        }
        HttpClient.getInstance(context).newRequest()
                .url(url)
                .setBody(body)
                .addAuth(new AuthInterceptor(context))
                .build()
                .execute();
    }
}
