/*
 * Converts a task reward response into the CashModel callback used by the red envelope dialog.
 * Start, finish and error pass through, and success first runs RewardCallbackBase's handling. A
 * result with non-null extra and a positive amount becomes a CashModel with the task's cashSymbol,
 * and the task's local red packet is then deleted. Anything else reports -69905 "unknown error".
 */
package unnamed;

import android.content.Context;

import org.ellalor.account.redpack.model.CashModel;
import org.ellalor.credit.entity.CreditTaskModel;

public final class TaskRewardCallback extends RewardCallbackBase {
	final ApiCallback<CashModel> callback;
	final CreditTaskModel task;
	final Context context;

	public TaskRewardCallback(ApiCallback<CashModel> callback, CreditTaskModel task, Context context) {
		this.callback = callback;
		this.task = task;
		this.context = context;
	}

	@Override
    public final void onStart() {
		if (callback != null) {
			callback.onStart();
		}
	}

	@Override
    public final void onFinish() {
		if (callback != null) {
			callback.onFinish();
		}
	}

	@Override
	public final void onSuccess(RewardResult result) {
		super.onSuccess(result);
		if (callback != null) {
			if (result != null && result.extra != null && (result.amount) > 0) {
				CashModel model = new CashModel();
				model.cash = result.amount;
				model.cashSymbol = task.cashSymbol;
				callback.onSuccess(model);
				CreditTaskModel.delRedPacketByTaskId(context, task.taskId);
			} else {
				callback.onError(-69905, "unknown error");
			}
		}
	}

	@Override
	public final void onError(int code, String message) {
		if (callback != null) {
			callback.onError(code, message);
		}
	}
}
