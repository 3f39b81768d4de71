package com.fantasy.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.BundleSender;
import unnamed.ProviderPrefs;

/**
 * Knows the app's main and policy screens. a(Context) keeps the names the app gave BundleSender,
 * so the consent screens of any process can reach them.
 */
public final class FantasyRouter {

    public static void a(Context context) {
        BundleSender.Callback callback = BundleSender.getInstance().callback;
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(callback.getMainActivity())) {
            ProviderPrefs.putString(context, "p_k_main_act", callback.getMainActivity());
        }
        if (!TextUtils.isEmpty(callback.getPolicyActivity())) {
            ProviderPrefs.putString(context, "p_k_policy_act", callback.getPolicyActivity());
        }
    }

    /**
     * Intent for the main screen: the stored one, else the app's launcher entry.
     */
    public static Intent getMainIntent(Context context) {
        String name = ProviderPrefs.getString(context, "p_k_main_act", "");
        if (TextUtils.isEmpty(name)) {
            BundleSender.Callback callback = BundleSender.getInstance().callback;
            if (callback != null) {
                name = callback.getMainActivity();
            }
        }
        Intent intent;
        if (!TextUtils.isEmpty(name)) {
            intent = new Intent();
            intent.setClassName(context, name);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        return intent;
    }

    /**
     * Intent for the app's policy screen, or null when it is not known.
     */
    public static Intent getPolicyIntent(Context context) {
        String name = ProviderPrefs.getString(context, "p_k_policy_act", "");
        if (TextUtils.isEmpty(name)) {
            BundleSender.Callback callback = BundleSender.getInstance().callback;
            if (callback != null) {
                name = callback.getPolicyActivity();
            }
        }
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context, name);
        return intent;
    }
}
