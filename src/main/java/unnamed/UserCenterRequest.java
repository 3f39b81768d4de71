/*
 * Parses the user center reply. It stores and broadcasts the credit score and boon, sorts the
 * daily tasks by completeState from high to low, and persists daily plus fisher tasks in the
 * background before running TaskListContinuation. It also records the sign-in scene and signed
 * flag. A missing data key or any exception yields null.
 */
package unnamed;

import android.content.Context;

import bolts.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.ellalor.account.redpack.model.UserCenter;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.CreditTaskModel;

public final class UserCenterRequest extends JsonRequest {
    public UserCenterRequest(Context context) {
        super(context);
    }

    @Override
    protected final Object parseResponse(String jsonBody) {
        return parseUserCenter();
    }

    private UserCenter parseUserCenter() {
        if (this.json.has("data")) {
            try {
                JSONObject js = this.json.optJSONObject("data");
                UserCenter userCenter = UserCenter.parse(js);
                if (userCenter != null) {
                    PointsManager.putLong(this.context, "key_score",
                            (long) userCenter.credit);
                    PointsManager.putFloat(this.context, userCenter.boon);
                    CreditDynamicReceiver.sendCreditScore(this.context,
                            (long) userCenter.credit);
                    CreditDynamicReceiver.sendRedpackBoon(this.context, userCenter.boon);
                    // 排序
                    if (userCenter.tasks != null
                            && userCenter.tasks.dailyTasks != null) {
                        // The comparator returns rhs minus lhs, so state 2 sorts before 1 and 0.
                        // Collections.sort is stable, so tasks with equal states keep the server's
                        // order.
                        Collections.sort(userCenter.tasks.dailyTasks,
                                new TaskCompletionComparator(this));
                        // Collect all tasks
                        List<CreditTaskModel> tasks = new ArrayList<CreditTaskModel>(
                                userCenter.tasks.dailyTasks);
                        if (userCenter.tasks.fisherTasks != null) {
                            tasks.addAll(userCenter.tasks.fisherTasks);
                        }
                        // Bolts onSuccess runs the continuation only after the persist job
                        // completes without error, so delNotInTasks is skipped when persisting
                        // fails.
                        Task.callInBackground(new PersistTasksCallable(this, tasks)).onSuccess(
                                new TaskListContinuation(this, tasks));
                    }
                    // 签到信息
                    {
                        if (userCenter.mSignInListModel != null) {
                            PointsManager.putInt(this.context, "key_checkin_scene",
                                    userCenter.mSignInListModel.scene);
                            // signed equal to 1 sets the stored flag; any other value clears it.
                            SignInStore.setSigned(this.context, userCenter.mSignInListModel.signed == 1);
                        }
                    }
                }
                // Returned at once while the task persistence may still be running in the
                // background.
                return userCenter;
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
