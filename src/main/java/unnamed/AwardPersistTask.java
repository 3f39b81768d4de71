/*
 * Background job queued after a cash award: it posts a new ResponseCallback on the app-wide
 * EventBus and returns true.
 */
package unnamed;

import java.util.concurrent.Callable;

final class AwardPersistTask implements Callable<Object> {

	final CashRewardRequest request;

    AwardPersistTask(CashRewardRequest request) {
        this.request = request;
    }

    @Override
	public final Object call() {
		EventBus.getInstance(AppContextHolder.appContext).send(new ResponseCallback());
		return true;
	}
}
