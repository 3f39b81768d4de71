/*
 * Builds the JSON bodies sent to the rewards server and the address of its task reward endpoint.
 * createWithTasks starts from the string that create returns and adds a "tasks" array, so both
 * bodies carry the same device and account fields.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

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
                // Any failure while filling the body is swallowed, so the returned JSON can lack
                // the fields after the one that failed.
                body.put("sdk", Build.VERSION.SDK_INT);
            } catch (Exception ignored) {
            }
            return body.toString();
        }

        /** The device and account, and the tasks claimed ("tasks": task_id, task_type, extras). */
        public static String createWithTasks(Context context, List<TaskItem> tasks) {
            try {
                // Parses create's own output back into an object rather than repeating its fields
                // here.
                JSONObject body = new JSONObject(create(context));
                JSONArray array = new JSONArray();
                for (TaskItem task : tasks) {
                    array.put(task.toJson());
                }
                body.put("tasks", array);
                return body.toString();
            } catch (Exception e) {
                // On any failure, such as a null task list, the claim falls back to the plain body
                // with no "tasks" entry.
                return create(context);
            }
        }
    }

    public static final class TaskUrls {

        public static String getTaskRewardUrl(Context context) {
            // The path is appended to the returned host as it stands, with no separator added.
            return HostManager.getInstance(context).getRandomHost("credit.host", 2) + "task/reward";
        }
    }
}
