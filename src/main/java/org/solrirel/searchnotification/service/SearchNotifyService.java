/*
 * Acts only on start intents with the show-searchbox action. With the show extra true, it either
 * refreshes the current notification text or stores new hot words, activity class, voice flag,
 * search URL and package on the shared notification object and posts a message to its handler;
 * with it false, it cancels the notification. The notification object is built once in onCreate
 * and reused by later commands.
 */
package org.solrirel.searchnotification.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.solrirel.searchprotocol.lib.HWInfo;

import unnamed.SearchBarNotification;
import unnamed.ServiceUtils;

/**
 * Shows, refreshes and hides the search-bar notification. Started by SearchNotificationManager
 * (show with hot words, activity class, voice flag, search URL and package) and by
 * SearchServiceConnector (hide, refresh the text).
 */
public class SearchNotifyService extends Service {
    public static final String ACTION_SHOW_SEARCHBOX = "org.solrirel.searchnotify.show.searchbox.notification";
    private SearchBarNotification searchBarNotification;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance; onStartCommand relies on it being non-null.
        searchBarNotification = new SearchBarNotification(getApplicationContext());
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_SHOW_SEARCHBOX.equals(intent.getAction())) {
            if (intent.getBooleanExtra("extra_show_searchbox_notification", false)) {
                // The refresh flag wins: when it is set, any data extras in the same intent are
                // ignored.
                if (intent.getBooleanExtra("extra_refresh_notification_txt", false)) {
                    searchBarNotification.refreshContent();
                } else {
                    Object data = intent.getSerializableExtra("extra_notification_data");
                    // A missing or non-list extra leaves the previous hot words in place; elements
                    // that are not HWInfo are dropped, so a list of three with one foreign item
                    // stores two.
                    if (data instanceof List) {
                        List<HWInfo> hotwords = new ArrayList<HWInfo>();
                        for (Object item : (List<Object>) data) {
                            if (item instanceof HWInfo) {
                                hotwords.add((HWInfo) item);
                            }
                        }
                        searchBarNotification.hotwords = hotwords;
                    }
                    String activityClass = intent.getStringExtra("extra_notification_class");
                    // An empty or missing class name keeps the one set before.
                    if (!TextUtils.isEmpty(activityClass)) {
                        searchBarNotification.activityClassName = activityClass;
                    }
                    // Unlike the class name, these are overwritten on each show: a missing voice
                    // extra turns voice off and a missing URL stores null.
                    searchBarNotification.voiceEnabled = intent.getBooleanExtra("extra_notification_support_voice", false);
                    searchBarNotification.searchUrlTemplate = intent.getStringExtra("extra_notification_url");
                    String targetPackage = intent.getStringExtra("extra_notification_package");
                    searchBarNotification.targetPackage = TextUtils.isEmpty(targetPackage) ? getPackageName() : targetPackage;
                    // Without a handler the values are only stored.
                    if (searchBarNotification.handler != null) {
                        searchBarNotification.handler.sendEmptyMessage(0x100);
                    }
                }
            } else {
                NotificationManager manager = (NotificationManager) ServiceUtils.getSystemService(this, NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.cancel(10020);
                }
            }
        }
        // If the process is killed, the service is not recreated until another start intent
        // arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
