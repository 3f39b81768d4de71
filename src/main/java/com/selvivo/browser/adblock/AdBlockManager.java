package com.selvivo.browser.adblock;

import android.content.Context;

import com.selvivo.browser.app.SuperBrowserApplication;

import unnamed.PrefUtils;
import unnamed.ThemeConfig;

/**
 * The ad-block records: the blocked-ad count per website (DownloadProvider2's website_ads_info)
 * and in total.
 */
public class AdBlockManager {
    private static AdBlockManager instance;

    public static synchronized AdBlockManager getInstance() {
        if (instance == null) {
            instance = new AdBlockManager();
        }
        return instance;
    }

    /** Deletes the per-website counts and sets the total blocked count to 0. */
    public void clearCache() {
        Context context = SuperBrowserApplication.appContext;
        if (context == null) {
            return;
        }
        try {
            context.getContentResolver().delete(AdBlockAdapter.WEBSITE_ADS_URI, null, null);
        } catch (Exception e) {
            // provider not available
        }
        PrefUtils.putInt(context, "sp_key_blocked_ad_count", 0);
        ThemeConfig.getInstance().blockedAdCount = 0;
    }
}
