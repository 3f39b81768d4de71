/*
 * Turns the reply to a red-packet open request into a CashModel, reading the json field already
 * held by JsonRequest rather than the string argument. A positive amount also deletes the local
 * red packet, broadcasts the raised cash, sets a stored flag and queues an AwardPersistTask. A
 * non-positive amount or a failed parse ends in ApiException.
 */
package unnamed;

import android.content.Context;

import bolts.Task;

import org.json.JSONObject;
import org.ellalor.account.redpack.model.CashModel;
import org.ellalor.credit.core.CreditDynamicReceiver;
import org.ellalor.credit.entity.CreditTaskModel;

public final class CashRewardRequest extends JsonRequest {

	private String redpacketId;

	public CashRewardRequest(Context context, String redpacketId) {
		super(context);
		this.redpacketId = redpacketId;
	}

	@Override
	protected final Object parseResponse(String jsonBody) throws ApiException {
		return parseCash();
	}

	private CashModel parseCash() throws ApiException {
		if (this.json.has("data")) {
			try {
				JSONObject json = this.json.optJSONObject("data");
				if (json != null) {
					// packet is in hundredths, so 250 becomes 2.5. A missing key gives 0, which is
					// rejected below as -69905.
					float cashInt = json.optInt("packet") / 100f;
					String cashSymbol = json.optString("cashSymbol", "$");

					CashModel model = new CashModel();
					model.cash = cashInt;
					model.cashSymbol = cashSymbol;
					if (cashInt > 0) {
						CreditTaskModel.delRedPacketById(this.context, this.redpacketId);
						CreditDynamicReceiver.sendRaiseCash(this.context, cashInt);
						if (!PointsManager.getBoolean(this.context, "key_h_us_rpk")) {
							PointsManager.putBoolean(this.context, "key_h_us_rpk", true);
						}
						Task.callInBackground(new AwardPersistTask(this));
					} else {
						throw new ApiException(-69905, "get cash error");
					}
					return model;
				}
				return null;
			} catch (ApiException e) {
				throw e;
			} catch (Exception ignored) {
			}
		}
		throw new ApiException(-4115, "parse error");
	}
}
