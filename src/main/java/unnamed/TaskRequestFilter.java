package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/**
 * Reads the server's answer to a task reward claim: data.amount in hundredths (150 gives 1.5) and
 * data.extra, the claim's details; an answer without data is a parse error.
 */
public final class TaskRequestFilter extends JsonRequest {

    final List<TaskItem> tasks;

    public TaskRequestFilter(Context context, List<TaskItem> tasks) {
        super(context);
        this.tasks = tasks;
    }

    @Override
    protected final Object parseResponse(String jsonBody) throws ApiException {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            throw new ApiException(-4115, "parse error");
        }
        RewardResult result = new RewardResult();
        result.amount = data.optInt("amount") / 100f;
        result.extra = data.optJSONObject("extra");
        return result;
    }
}
