package unnamed;

import java.util.concurrent.Callable;

import org.ellalor.credit.core.CreditService;

/**
 * Clears the shared-game data of the credit service off the main thread.
 */
public final class BackgroundRunnable implements Callable<Object> {
    final CreditService service;

    public BackgroundRunnable(CreditService service) {
        this.service = service;
    }

    @Override
    public final Object call() {
        CreditService.clearShareData(service);
        return null;
    }
}
