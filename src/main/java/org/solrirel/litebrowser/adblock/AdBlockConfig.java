/*
 * Answers the ad-block switch from the stored setting and picks the privacy page links from remote
 * config keys. Each link falls back one step when the remote value is null or empty. One shared
 * instance holds the application context.
 */
package org.solrirel.litebrowser.adblock;

import android.content.Context;
import android.text.TextUtils;

import unnamed.PasswordManager;
import unnamed.RemoteConfig;

/**
 * The old version's ad-block switch and the privacy page links (remote config, with the bundled
 * links as fallback).
 */
public class AdBlockConfig {
    private static final String DEFAULT_PRIVACY_URL =
            "http://privacy.cdn.example/policy/browser_app/ALL/en/525/privacy.html";
    private static AdBlockConfig instance;
    private final Context context;

    private AdBlockConfig(Context context) {
        this.context = context;
    }

    /**
     * Creates the one instance on first use and keeps the application context when there is one,
     * so the singleton does not hold on to an activity; later calls ignore their argument.
     */
    public static synchronized AdBlockConfig getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new AdBlockConfig(app != null ? app : context);
        }
        return instance;
    }

    public boolean isAdBlockEnabled() {
        return PasswordManager.getInstance(context).getAdBlockEnabled();
    }

    public String getPrivacyUrl() {
        String url = RemoteConfig.getInstance(context).get("host_privacy");
        return TextUtils.isEmpty(url) ? DEFAULT_PRIVACY_URL : url;
    }

    /**
     * The chain is the local key, then the remote privacy key, then the bundled default, so an
     * empty local entry still gives a link.
     */
    public String getLocalPrivacyUrl() {
        String url = RemoteConfig.getInstance(context).get("host_privacy_local");
        return TextUtils.isEmpty(url) ? getPrivacyUrl() : url;
    }
}
