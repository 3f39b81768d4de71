package unnamed;

import java.util.Comparator;

import org.ellalor.credit.entity.CreditTaskModel;

/**
 * Orders tasks by completeState, higher values first; tasks with the same completeState count as
 * equal.
 */
final class TaskCompletionComparator implements Comparator<CreditTaskModel> {
	final UserCenterRequest request;

	TaskCompletionComparator(UserCenterRequest request) {
		this.request = request;
	}

	@Override
	public final int compare(CreditTaskModel lhs, CreditTaskModel rhs) {
		if (lhs.completeState == rhs.completeState) {
			return 0;
		}
		return rhs.completeState - lhs.completeState;
	}
}
