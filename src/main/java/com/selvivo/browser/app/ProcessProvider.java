/*
 * Rebuilds this process's in-memory configuration when another process reports that a config file
 * was updated. A caller inserts into the "update" path of this provider's authority, with the file
 * name in the key_update_filename value. insert matches that name against a fixed set and reloads,
 * resets or replaces the singleton tied to it. Any exception thrown while doing so is caught, and
 * insert returns null in every case. The query, update, delete and getType methods do no work and
 * return 0 or null.
 */
package com.selvivo.browser.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.velsania.incubator.news.requests.prop.ContentProp;

import java.util.HashMap;

import unnamed.AdConfig;
import unnamed.AppUtils;
import unnamed.BrowserSettings;
import unnamed.CommercialConfig;
import unnamed.CommonConfig;
import unnamed.CopyFloatManager;
import unnamed.CopyFloatPrefs;
import unnamed.LockerPrefs;
import unnamed.NewsInterstitial;
import unnamed.NotifyGlobalPrefs;
import unnamed.PushPrefs;
import unnamed.SearchGlobalPrefs;
import unnamed.SearchNotificationManager;
import unnamed.VersionInfo;

public class ProcessProvider extends ContentProvider {

    static final UriMatcher uriMatcher;

    static final HashMap<String, Integer> codeMap = new HashMap<>();

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.su.per.speed.browser.processprovider", "update", 1314);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            switch (uriMatcher.match(uri)) {
                case 1314:
                    // If values is null, this line throws. The catch below takes the exception, so
                    // nothing reloads and insert still returns null.
                    String type = values.getAsString("key_update_filename");
                    Context context = getContext();
                    if ("browser_common_new.prop".equals(type)) {
                        CommonConfig.getInstance(context).reload();
                        PushPrefs.putLong(context, "service_process_sp", "sp_download_host_file_time_new", 0L);
                        break;
                    } else if ("ace_ad.prop".equals(type)) {
                        AdConfig.reload(context);
                        break;
                    } else if ("v_r_i.dat".equals(type)) {
                        // The singleton is replaced, not reloaded in place. Code that kept a
                        // reference to the previous VersionInfo object still sees that object's
                        // data.
                        VersionInfo.instance = new VersionInfo(context);
                        break;
                    } else if ("s_p_global.prop".equals(type)) {
                        SearchGlobalPrefs.getInstance(context).reloadProp(context, "s_p_global.prop");
                        break;
                    } else if ("se_comercial.dat".equals(type)) {
                        CommercialConfig.getInstance(context).load();
                        break;
                    } else if ("browser_locker.prop".equals(type)) {
                        LockerPrefs.getInstance(context).reload();
                        break;
                    } else if ("s_copy_float.prop".equals(type)) {
                        // Outcome when the user has not set the switch: the auto-open flag is
                        // applied last, so it decides the final state even after the forced flag
                        // enabled it. Outcome when the user has set it: only
                        // forced_open_copy_float == 1 can change it, and only to enabled.
                        CopyFloatManager copyFloatManager = CopyFloatManager.getInstance(context);
                        CopyFloatPrefs.getInstance(copyFloatManager.context);
                        CopyFloatPrefs.resetInstance(copyFloatManager.context);
                        // apply the forced and the default copy-float switches of the new prop
                        if (CopyFloatPrefs.getInstance(copyFloatManager.context).getInt("forced_open_copy_float", 0) == 1) {
                            BrowserSettings.setCopyFloatEnabled(copyFloatManager.context, true);
                        }
                        if (CopyFloatPrefs.getInstance(copyFloatManager.context).isAutoOpenEnabled()) {
                            if (!copyFloatManager.isUserSet()) {
                                BrowserSettings.setCopyFloatEnabled(copyFloatManager.context, true);
                            }
                            break;
                        }
                        if (!copyFloatManager.isUserSet()) {
                            BrowserSettings.setCopyFloatEnabled(copyFloatManager.context, false);
                        }
                        break;
                    } else if ("s_notify_global.prop".equals(type)) {
                        SearchNotificationManager notificationManager = SearchNotificationManager.getInstance(context);
                        // The prefs are reset and forced-open is set before the shown state is
                        // checked. Both notification paths below then post with the new settings.
                        NotifyGlobalPrefs.reset(notificationManager.context);
                        notificationManager.setForcedOpen(true);
                        if (notificationManager.isNotificationShown()) {
                            // the notification text is only refreshed outside API levels 24 and 25
                            if (Build.VERSION.SDK_INT != 24 && Build.VERSION.SDK_INT != 25) {
                                notificationManager.context.sendBroadcast(new Intent("action_update_notify_text"));
                                notificationManager.postSearchNotification(true);
                                break;
                            }
                            // On API 24 or 25 a shown notification is marked as not shown, then
                            // falls through to the post below. For example, on API 24 with the
                            // notification shown, the result is setNotificationShown(false)
                            // followed by postSearchNotification(false).
                            notificationManager.setNotificationShown(false);
                        }
                        // This line is also reached when no notification was shown, on every API
                        // level.
                        notificationManager.postSearchNotification(false);
                        break;
                    } else if ("locker_click_news_interstitial.prop".equals(type)) {
                        NewsInterstitial.reload(context);
                        break;
                    }else if("content_config.prop".equals(type)){
                        // This branch has no break of its own and ends at the shared break below.
                        // An unrecognised file name reaches the same break without reloading
                        // anything.
                        ContentProp.getInstance(context).reload();
                    }
                    break;
            }
        } catch (Exception e) {
        }
        // insert never returns the inserted row's URI. Callers get null whether the reload ran,
        // failed or matched nothing.
        return null;
    }

    @Override
    public boolean onCreate() {
        if (AppUtils.getFlag(getContext()) != 0) {

        }
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
