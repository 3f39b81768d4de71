package com.selvivo.browser.adblock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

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

    /**
     * A request was blocked on a page of pageHost: the total count and the website's count grow
     * by one.
     */
    public synchronized void recordBlocked(Context context, String pageHost) {
        int total = PrefUtils.getInt(context, "sp_key_blocked_ad_count", 0) + 1;
        PrefUtils.putInt(context, "sp_key_blocked_ad_count", total);
        ThemeConfig.getInstance().blockedAdCount = total;
        if (TextUtils.isEmpty(pageHost)) {
            return;
        }
        String[] args = new String[]{pageHost};
        Cursor c = null;
        try {
            c = context.getContentResolver().query(AdBlockAdapter.WEBSITE_ADS_URI,
                    new String[]{"ads_count"}, "website_url_host = ?", args, null);
            ContentValues values = new ContentValues();
            if (c != null && c.moveToFirst()) {
                values.put("ads_count", c.getInt(0) + 1);
                context.getContentResolver().update(AdBlockAdapter.WEBSITE_ADS_URI, values,
                        "website_url_host = ?", args);
            } else {
                values.put("website_url_host", pageHost);
                values.put("ads_count", 1);
                context.getContentResolver().insert(AdBlockAdapter.WEBSITE_ADS_URI, values);
            }
        } catch (Exception e) {
            // provider not available
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
