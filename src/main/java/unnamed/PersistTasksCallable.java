/*
 * Background job that saves each non-null task with persist and returns those of type 8888, or
 * with positive currency and completeState 2. It returns null rather than an empty list when none
 * match, which TaskListContinuation handles as nothing returned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.ellalor.credit.entity.CreditTaskModel;

final class PersistTasksCallable implements Callable<ArrayList<CreditTaskModel>> {
			final UserCenterRequest parent;
			final List tasks;

			PersistTasksCallable(UserCenterRequest parent, final List tasks) {
				this.parent = parent;
				this.tasks = tasks;
			}

			@Override
			public final ArrayList<CreditTaskModel> call() {
				ArrayList<CreditTaskModel> ids = null;
				Iterator iterator = tasks.iterator();
				while (iterator.hasNext()) {
					CreditTaskModel task = (CreditTaskModel) iterator.next();
					if (task != null) {
						task.persist(this.parent.context);
						if (task.taskType == 8888
								|| (task.currency > 0 && task.completeState == 2)) {
							if (ids == null)
								ids = new ArrayList<CreditTaskModel>();
							ids.add(task);
						}
					}
				}
				return ids;
			}
		}
