/*
 * Adapts a sign-in result callback to the CashModel callback the red envelope dialog uses. Start,
 * error and finish pass straight through, while success takes the first award's redEnvelopeValue
 * and cashSymbol. Each method does nothing when the wrapped callback is null.
 */
package unnamed;

import org.ellalor.account.redpack.model.CashModel;
import org.ellalor.credit.entity.AwardInfo;
import org.ellalor.credit.entity.SignInResultModel;

public final class SignInCallback implements ApiCallback<SignInResultModel> {
	public SignInCallback(ApiCallback<CashModel> cb) {
		this.callback = cb;
	}

	final ApiCallback<CashModel> callback;

	@Override
	public final void onStart() {
		if (callback != null) {
			callback.onStart();
		}
	}

	@Override
	public final void onSuccess(SignInResultModel result) {
        if (callback != null) {
			// No awards gives "unknown error". A null first award or a negative value gives "get
			// cash error". A value of 0 is still reported as success with cash 0.
			if (result != null && result.awards != null && !result.awards.isEmpty()) {
				AwardInfo info = result.awards.get(0);
				if (info != null && !(info.redEnvelopeValue < 0)) {
					CashModel model = new CashModel();
					model.cash = result.awards.get(0).redEnvelopeValue;
					model.cashSymbol = result.awards.get(0).cashSymbol;
					callback.onSuccess(model);
				} else {
					callback.onError(-69905, "get cash error");
				}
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

	@Override
	public final void onFinish() {
		if (callback != null) {
			callback.onFinish();
		}
	}
}
