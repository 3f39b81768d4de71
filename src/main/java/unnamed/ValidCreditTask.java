package unnamed;

import java.util.concurrent.Callable;

import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.core.CreditService;

/**
 * Tells the credit pages that the valid goods (what the score can buy) are to be read again.
 */
public final class ValidCreditTask implements Callable<Object> {
    final CreditService service;

    public ValidCreditTask(CreditService service) {
        this.service = service;
    }

    @Override
    public final Object call() {
        CreditDynamicReceiver.sendValidGoodsUpdate(service);
        return null;
    }
}
