/*
 * Receives the result of opening a red packet for RedPackDialogPresenter and drives its view. On
 * success it shows the amount in the layout for the envelope type, then the success state. On
 * error it shows the error state. Both paths first run ResponseCallback's own handling and build
 * an envelope_event bundle with type, id and an ok or error result code.
 */
package unnamed;

import android.os.Bundle;

import org.ellalor.account.redpack.model.CashModel;

final class OpenCallback extends ResponseCallback {

	final RedPackDialogPresenter presenter;
	
	OpenCallback(RedPackDialogPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onSuccess(Object o) {
		// The cast relies on every claim path in the presenter delivering a CashModel.
		CashModel result = (CashModel) o;
		super.onSuccess(result);
		switch (presenter.model.type) {
			case CHECK_IN:
				presenter.view.showCheckInCash(result.cashSymbol, result.cash);
				break;
			case INVITE_USER_SUCCEEDED:
				presenter.view.showInviteCash(result.cashSymbol, result.cash);
				break;
			default:
				presenter.view.showTaskCash(presenter.model.task.name,
						result.cashSymbol, result.cash);
				break;

		}

		presenter.view.showSuccess();
		Bundle bundle = new Bundle();
		bundle.putString("name_s", "envelope_event");
		bundle.putString("action_s", "open");
		bundle.putString("type_s", presenter.model.type.toString());
		bundle.putString("id_s", presenter.model.id);
		bundle.putString("result_code_s", "ok");
		// reads the statistics logger; the bundle itself is not handed over
		StatsLogger logger = ((StatsLogger.Holder) null).logger;
	}

	@Override
	public final void onError(int code, String message) {
		super.onError(code, message);
		presenter.view.showError();
		Bundle bundle = new Bundle();
		bundle.putString("name_s", "envelope_event");
		bundle.putString("action_s", "open");
		bundle.putString("type_s", presenter.model.type.toString());
		bundle.putString("id_s", presenter.model.id);
		bundle.putString("result_code_s", "error");
		// reads the statistics logger; the bundle itself is not handed over
		StatsLogger logger = ((StatsLogger.Holder) null).logger;
	}
}
