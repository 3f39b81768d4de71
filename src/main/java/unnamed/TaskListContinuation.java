/*
 * Runs after PersistTasksCallable succeeds. It deletes stored tasks missing from the fetched list,
 * then broadcasts the returned tasks and saves their count under key_rdpt_num. When none are
 * returned but the stored count was positive, it broadcasts null and resets the count to 0. It
 * returns true only when it broadcast.
 */
package unnamed;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;

import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.CreditTaskModel;

final class TaskListContinuation implements TaskContinuation {
	final UserCenterRequest parent;
    final List list;

    TaskListContinuation(UserCenterRequest parent, final List list) {
		this.parent = parent;
        this.list = list;
	}

	@Override
    public final Object then(Task result) {
		CreditTaskModel.delNotInTasks(this.parent.context, this.list);
		// Read before any put below, so the previous count decides whether the cleared broadcast
		// is needed.
		int rdpt_num = PointsManager.getInt(this.parent.context,
				"key_rdpt_num");
		if (result != null && result.getResult() != null
				&& !((ArrayList) result.getResult()).isEmpty()) {
			CreditDynamicReceiver.sendReceiveRedpacks(this.parent.context, (ArrayList) result.getResult());
			PointsManager.putInt(this.parent.context,
					"key_rdpt_num", ((ArrayList) result.getResult()).size());
			return true;
		} else {
			if (rdpt_num > 0) {
				CreditDynamicReceiver.sendReceiveRedpacks(this.parent.context, null);
				PointsManager.putInt(this.parent.context,
						"key_rdpt_num", 0);
                return true;
			}
		}
        return false;
	}
}
