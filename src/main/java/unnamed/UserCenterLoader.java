/*
 * Loads the user center in two steps. A cached body for the URL, if present, is parsed and
 * delivered with onSuccess and onFinish at once. Then a network request to the same URL is always
 * sent, so the callback can see two success and finish cycles, cached first.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.ellalor.account.redpack.model.UserCenter;

public final class UserCenterLoader {
	
	public static void load(Context context, ApiCallback<UserCenter> callback) {
		String hostUrl = HostManager.getInstance(context).getRandomHost("user_host", 2);
		String url = hostUrl + "user/center";

		// Fast load
		try {
			// Any failure here, including one thrown by the callback, is ignored so the request
			// still goes out.
			String cache = CacheStore.getInstance(context).get(url);
			if (!TextUtils.isEmpty(cache)) {
				UserCenter userCenter = new UserCenterRequest(context).parse(true, cache);
				callback.onSuccess(userCenter);
				callback.onFinish();
			}
		} catch (Exception ignored) {
		}

		// Request
		HttpClient.getInstance(context)
				.newRequest()
				.url(url)
				.setFlags(17)
				.setBody(TaskApi.TaskRequestBody.create(context))
				.addAuth(new AuthInterceptor(context))
				.addResponseInterceptor(new SignInInterceptor(context))
				.addInterceptor(new ReportInterceptor(context, url))
				.setParser(new UserCenterRequest(context))
				.setCallback(callback)
				.build()
				.execute();
	}

}
