/*
 * Response interceptor that reads the RedPacket-Support header and stores whether it equals "1"
 * under key_bn_eb. It then broadcasts the old and new values through CreditDynamicReceiver. Both
 * intercept methods return null whatever they receive.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.ellalor.credit.core.CreditDynamicReceiver;

public final class SignInInterceptor implements ResponseInterceptor {

	Context context;
	public SignInInterceptor(Context context) {
		this.context = context;
	}

	@Override
	public final Object interceptBody(Object object) {
		return null;
	}

	@Override
	public final Object intercept(Object response) {
		return handleSupportFlag((HttpResponse2) response);
	}

	private HttpResponse2 handleSupportFlag(HttpResponse2 response) {
		if (response != null) {
			try {
				HttpHeaders headers = response.headers;
				if (headers != null) {
					String enabledStr = headers.get("RedPacket-Support");
					// An absent or empty header leaves the flag unchanged. Any other value, such
					// as "0" or "true", stores false.
					if (!TextUtils.isEmpty(enabledStr)) {
						boolean currEnabled = TextUtils.equals("1", enabledStr);
						boolean oldEnabled = PointsManager.getBoolean(this.context, "key_bn_eb");
						PointsManager.putBoolean(this.context, "key_bn_eb", currEnabled);
						CreditDynamicReceiver.sendRedpackSwitch(this.context, oldEnabled, currEnabled);
					}
				}
			} catch (Exception ignored) {}
		}
		return null;
	}
}
