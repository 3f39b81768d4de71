/*
 * Gives the terms-of-service address: the remote config value "host_terms" when it is non-empty,
 * else a fixed fallback.
 */
package unnamed;

import android.content.Context;

/**
 * The terms-of-service link, from the remote config with a bundled fallback.
 */
public class TermsConfig {
    private static final String DEFAULT_TERMS_URL =
            "http://privacy.cdn.example/policy/browser_app/ALL/en/557/user_privacy.html";
    private static TermsConfig instance;
    private final Context context;

    private TermsConfig(Context context) {
        this.context = context;
    }

    public static synchronized TermsConfig getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context when there is one, so the singleton does not hold on
            // to the caller's context.
            instance = new TermsConfig(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public String getTermsUrl() {
        // Read on every call, so a new remote value is used from the next call on.
        String url = RemoteConfig.getInstance(context).get("host_terms");
        return android.text.TextUtils.isEmpty(url) ? DEFAULT_TERMS_URL : url;
    }
}
