package unnamed;

import android.os.Bundle;

import org.json.JSONObject;

import org.ellalor.credit.entity.CreditTaskModel;

/**
 * One task of a reward claim: the task's id and type and the extra values it is claimed with.
 */
public final class TaskItem {
    public int taskId;
    public int taskType;
    public Bundle extra;

    public static void fillFrom(TaskItem item, Bundle extra, CreditTaskModel task) {
        item.taskId = task.taskId;
        item.taskType = task.taskType;
        item.extra = extra;
    }

    final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("task_id", taskId);
            json.put("task_type", taskType);
            if (extra != null) {
                for (String key : extra.keySet()) {
                    json.put(key, extra.get(key));
                }
            }
        } catch (Exception ignored) {
        }
        return json;
    }
}
