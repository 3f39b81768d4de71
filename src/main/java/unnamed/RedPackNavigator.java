/*
 * Helpers for the red-packet balance web page. isEnabled needs both the SettingsStore switch and
 * the key_bn_eb flag that SignInInterceptor stores from response headers. openBalance starts
 * RedPackWebActivity on the URL that buildBalanceUrl makes, and does nothing for a null context.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.ellalor.account.redpack.ui.RedPackWebActivity;

public final class RedPackNavigator {

	public static boolean isEnabled(Context context) {
		return SettingsStore.getInstance(context).isEnabled()
				&& PointsManager.getBoolean(context, "key_bn_eb");
	}
	
	public static void openBalance(Context context, String fromSource) {
		if (context != null) {
			RedPackWebActivity.start(context, buildBalanceUrl(context, fromSource), fromSource);
		}
	}
	
	public static String buildBalanceUrl(Context context, String fromSource) {
		SettingsStore store = SettingsStore.getInstance(context);
		// The settings value or the built-in default gets locale and the current time in
		// milliseconds appended, then from_source_s. Because of the time value, each call yields a
		// different URL.
		String url = store.get("redpack.mybalance.url", "http://activity.example/balance-web/index.html");
		url = Uri.parse(url)
				.buildUpon()
				.appendQueryParameter("locale", ActivityLauncher.getLocale())
				.appendQueryParameter("time", String.valueOf(System.currentTimeMillis()))
				.build()
				.toString();
		if (!TextUtils.isEmpty(url)) {
			url = Uri.parse(url)
					.buildUpon()
					.appendQueryParameter("from_source_s", fromSource)
					.toString();
		} else {
			url = null;
		}
		return url;
	}
}
