/*
 * Builds and keeps up an ongoing, non-clearable search-bar notification. The constructor prepares
 * the Notification and a main-looper Handler. A message with what 0x100 sets up the view: it picks
 * a light or dark layout through NotificationColorUtil, shows or hides the voice button per
 * voiceEnabled, puts a random hotword's text on it and attaches it. refreshContent later reuses
 * that view, loading hotwords from HotWordManager when the list is empty, and shows a new random
 * word. Both paths end in showNotification, which wires the click PendingIntents for the current
 * hotword and posts the notification.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.solrirel.searchnotification.R;
import org.solrirel.searchprotocol.lib.HWInfo;

public class SearchBarNotification {
    public static final boolean DEBUG = SearchNotifyConfig.DEBUG;
    public static final String TAG = SearchBarNotification.class.getSimpleName();

    /**
     * Grouping key, applied only when the notification is built on API 24 or later.
     */
    private final String groupKey = "org.tersearch.searchnotification.search";
    /**
     * Stays null when there is no main looper; the 0x100 message sent to it is what first builds
     * remoteViews.
     */
    public Handler handler;
    public NotificationManager notificationManager;

    private Context context;
    private Notification notification;
    private RemoteViews remoteViews;
    /**
     * Filled by callers or, when empty, by refreshContent from HotWordManager; a random entry
     * supplies the notification text.
     */
    public List<HWInfo> hotwords = new ArrayList<HWInfo>();

    /**
     * Package the ACTION_VIEW click intent is limited to when the current hotword resolves to a
     * URL.
     */
    public String targetPackage;
    /**
     * Loaded with Class.forName in showNotification; while it is empty or cannot be loaded, no
     * click handlers are set and nothing is posted.
     */
    public String activityClassName;

    /**
     * The hotword whose text was last put on the bar; showNotification turns it into the click
     * target, so it must be set before showNotification runs.
     */
    private HWInfo currentInfo;

    /**
     * Read only while handling message 0x100, so a change takes effect on the next such message.
     */
    public boolean voiceEnabled = false;
    /**
     * 是否是黑色主题
     */
    private boolean isBlackTheme = false;

    /**
     * Used when the current hotword has no jumpUrl: "%s" is replaced by its text and then, if
     * present, "%c" by the CountryUtils country code.
     */
    public String searchUrlTemplate;

    public SearchBarNotification(Context c) {
        context = c;

        // Any failure here leaves notification or notificationManager null, and showNotification
        // checks both and then does nothing.
        try {
            notificationManager = (NotificationManager) ServiceUtils.getSystemService(context, Context.NOTIFICATION_SERVICE);
            // API 24+ also sets the group; API 16+ uses build(); older releases only offer
            // getNotification().
            if(Build.VERSION.SDK_INT >= 24) {
                notification = new Notification.Builder(context)
                        .setSmallIcon(R.drawable.tersearch_notify_icon)
                        .setGroup(groupKey)
                        .build();
            } else if(Build.VERSION.SDK_INT >= 16) {
                notification = new Notification.Builder(context)
                        .setSmallIcon(R.drawable.tersearch_notify_icon).build();
            } else {
                notification = new Notification.Builder(context)
                        .setSmallIcon(R.drawable.tersearch_notify_icon).getNotification();
            }
            // Ongoing plus no-clear keeps the user from swiping or clearing the bar away.
            notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
            // The priority field exists from API 16, hence the check for more than 15.
            if(Build.VERSION.SDK_INT > 15) {
                notification.priority = Notification.PRIORITY_MAX;
            }
        } catch (Exception e) {
        }

        Looper mainLooper = Looper.getMainLooper();
        if(mainLooper != null) {
            handler = new Handler(mainLooper){
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Rebuilds the whole view: picks the layout, sets voice visibility and
                        // text, attaches the view and posts with request code 0.
                        case 0x100:
                            if(DEBUG) {
                                Log.w(TAG, "SearchBarNotification,updateNotification!");
                            }

                            //设置很大的时间戳
                            if(notification != null) {
                                notification.when = 2147483646L;
                            }

                            // Dark detection relies on Notification.Builder.build(), added in API
                            // 16; if it throws, isBlackTheme keeps its previous value.
                            if(Build.VERSION.SDK_INT >= 16) {
                                try {
                                    isBlackTheme = NotificationColorUtil.isDarkBackground(context);
                                } catch (Exception e) {
                                    if(DEBUG) e.printStackTrace();
                                }
                            } else {
                                isBlackTheme = false;
                            }

                            // The dark and light layouts use separate view ids (the _black ones),
                            // so every setter below and in showNotification must pick the id that
                            // matches isBlackTheme.
                            if(isBlackTheme) {
                                remoteViews = new RemoteViews(context.getPackageName(), R.layout.tersearch_notify_search_black);
                            } else {
                                remoteViews = new RemoteViews(context.getPackageName(), R.layout.tersearch_notify_search);
                            }

                            try {
                                if(voiceEnabled) {
                                    if(isBlackTheme) {
                                        remoteViews.setViewVisibility(R.id.notify_open_voice_black, View.VISIBLE);
                                    } else {
                                        remoteViews.setViewVisibility(R.id.notify_open_voice, View.VISIBLE);
                                    }
                                }else {
                                    if(isBlackTheme) {
                                        remoteViews.setViewVisibility(R.id.notify_open_voice_black, View.GONE);
                                    } else {
                                        remoteViews.setViewVisibility(R.id.notify_open_voice, View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                            }

                            // nextInt(size) gives 0..size-1, for example 0..4 for five hotwords;
                            // an entry with empty text leaves currentInfo and the shown text
                            // unchanged.
                            if(hotwords != null && hotwords.size() > 0) {
                                int index = new Random().nextInt(hotwords.size());
                                HWInfo item = hotwords.get(index);
                                if(!TextUtils.isEmpty(item.txt) && remoteViews != null) {
                                    try {
                                        if(isBlackTheme) {
                                            remoteViews.setTextViewText(R.id.tersearch_notification_text_black, item.txt);
                                        } else {
                                            remoteViews.setTextViewText(R.id.tersearch_notification_text, item.txt);
                                        }
                                    } catch (Exception e) {
                                    }
                                    currentInfo = item;
                                }
                            }

                            // Only now does the notification carry the new view; showNotification
                            // below posts it.
                            if(notification != null && remoteViews != null) {
                                notification.contentView = remoteViews;
                            }

                            // Request code 0 is used for the hotword click here, while
                            // refreshContent passes the chosen index.
                            showNotification(0);
                            break;
                    }
                }
            };
        }
        if(DEBUG) Log.w(TAG, "SearchBarNotification init");
    }

    /**
     * Returns at once until message 0x100 has built remoteViews; after that it puts a new random
     * hotword on the existing view and reposts.
     */
    public final void refreshContent() {
        if(notification == null || remoteViews == null || remoteViews == null) {
            return;
        }

        // An empty list is refilled from the "homepage" hotwords followed by the no-argument list;
        // the merged list is kept and reused on later calls.
        if(hotwords == null || hotwords.size() == 0) {
            hotwords = new ArrayList<HWInfo>();
            List<HWInfo> itemList_topRank = HotWordManager.getInstance(context).getHotWords("homepage");
            List<HWInfo> itemList_topSite = HotWordManager.getInstance(context).getHotWords();

            if (itemList_topRank != null) {
                hotwords.addAll(itemList_topRank);
            }
            if (itemList_topSite != null) {
                hotwords.addAll(itemList_topSite);
            }
        }

        // Both sources may return null or empty lists, and then nothing changes.
        if(hotwords == null || hotwords.size() == 0) {
            return;
        }

        int index = new Random().nextInt(hotwords.size());
        HWInfo item = hotwords.get(index);

        if(!TextUtils.isEmpty(item.txt)) {
            try {
                if(isBlackTheme) {
                    remoteViews.setTextViewText(R.id.tersearch_notification_text_black, item.txt);
                } else {
                    remoteViews.setTextViewText(R.id.tersearch_notification_text, item.txt);
                }
            } catch (Exception e) {
            }
            currentInfo = item;
        }

        // The chosen index becomes the request code of the hotword click PendingIntent.
        showNotification(index);
    }

    /**
     * Acts only when remoteViews, notificationManager and notification all exist and
     * activityClassName names a loadable class. It then sets the click intents for the current
     * theme and posts under id 10020.
     */
    private void showNotification(int index) {
        if(remoteViews != null && notificationManager != null && notification != null) {
            final String packageName = context.getPackageName();
            if(DEBUG) {
                Log.d(TAG, "updateNotification: packageName:" + packageName);
            }

            if(!TextUtils.isEmpty(activityClassName)) {
                try {
                    // Throws when the name cannot be loaded; the catch below then skips posting
                    // entirely.
                    Class<?> queueClz = Class.forName(activityClassName);

                    if(!TextUtils.isEmpty(packageName)) {
                        if(isBlackTheme) {
                            final String ACTION_NOTIFY_OPERATION = "org.solrirel.searchnotificaion.ACTION_NOTIFY_OPERATION";
                            final String EXTRA_NOTIFY_OPERATION_INDEX = "extra_notify_operation_index";
                            final String EXTRA_NOTIFY_OPERATION_KEY_WORD = "extra_notify_operation_key_word_data";
                            final String EXTRA_NOTIFY_OPERATION_KEY_WORD_KEY = "extra_notify_operation_key_word";

                            // url comes from currentInfo.jumpUrl; when that is empty it is
                            // composed from searchUrlTemplate. Example: template "...q=%s&cc=%c",
                            // word "cat", country "de" gives "...q=cat&cc=de". word is set only on
                            // this composed path, so a jumpUrl click carries "".
                            String url = "";
                            String word = "";
                            HWInfo info = currentInfo;
                            if(info != null) {
                                url = info.jumpUrl;
                                if(TextUtils.isEmpty(url)) {
                                    String kw = word = info.txt;
                                    if(!TextUtils.isEmpty(kw) && !TextUtils.isEmpty(searchUrlTemplate)) {
                                        url = URLUtil.composeSearchUrl(kw, searchUrlTemplate, "%s");
                                        if(!TextUtils.isEmpty(url)) {
                                            if(url.contains("%c")) {
                                                String code = CountryUtils.getCountryCode(context);
                                                url = URLUtil.composeSearchUrl(code, url, "%c");
                                            }
                                        }
                                    }
                                }
                            }

                            // With no URL, the click opens activityClassName with index 1044737
                            // and the currentInfo parcel, possibly null; dispatchIntent turns that
                            // into onSearchWord, or into onOpenSearch when the word is missing.
                            if(TextUtils.isEmpty(url)) {
                                remoteViews.setOnClickPendingIntent(R.id.notify_container_black,
                                        PendingIntent.getActivity(context, index,
                                                new Intent(context, queueClz).setAction(ACTION_NOTIFY_OPERATION)
                                                        .setPackage(packageName)
                                                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                        .putExtra(EXTRA_NOTIFY_OPERATION_INDEX, 1044737)
                                                        .putExtra(EXTRA_NOTIFY_OPERATION_KEY_WORD, currentInfo),
                                                PendingIntent.FLAG_CANCEL_CURRENT));
                            } else {
                                final int requestCode = index;
                                // The word extra put on this intent is what dispatchIntent passes
                                // to onOpenUrl.
                                final Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                final Uri uri = Uri.parse(url);
                                intent.setData(uri);
                                intent.putExtra(EXTRA_NOTIFY_OPERATION_KEY_WORD_KEY, word);
                                intent.setPackage(targetPackage);
                                // One PendingIntent for both views: a second FLAG_CANCEL_CURRENT
                                // request would cancel the one the container holds.
                                PendingIntent openUrl = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                remoteViews.setOnClickPendingIntent(R.id.notify_container_black, openUrl);
                                remoteViews.setOnClickPendingIntent(R.id.solrirel_hotword_layout_black, openUrl);
                            }

                            // The settings button always sends index 1044739 with the fixed
                            // request code 4084; dispatchIntent maps that index to onOpenSettings.
                            remoteViews.setOnClickPendingIntent(R.id.notify_open_setting_black,
                                    PendingIntent.getActivity(context, 4084,
                                            new Intent(context, queueClz).setAction(ACTION_NOTIFY_OPERATION)
                                                    .setPackage(packageName)
                                                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                    .putExtra(EXTRA_NOTIFY_OPERATION_INDEX, 1044739),
                                            PendingIntent.FLAG_CANCEL_CURRENT));
                        } else {
                            // Mirrors the dark branch, using the light layout's ids.
                            final String ACTION_NOTIFY_OPERATION = "org.solrirel.searchnotificaion.ACTION_NOTIFY_OPERATION";
                            final String EXTRA_NOTIFY_OPERATION_INDEX = "extra_notify_operation_index";
                            final String EXTRA_NOTIFY_OPERATION_KEY_WORD = "extra_notify_operation_key_word_data";
                            final String EXTRA_NOTIFY_OPERATION_KEY_WORD_KEY = "extra_notify_operation_key_word";

                            String url = "";
                            String word = "";
                            HWInfo info = currentInfo;
                            if(info != null) {
                                url = info.jumpUrl;
                                if(TextUtils.isEmpty(url)) {
                                    String kw = word = info.txt;
                                    if(!TextUtils.isEmpty(kw) && !TextUtils.isEmpty(searchUrlTemplate)) {
                                        url = URLUtil.composeSearchUrl(kw, searchUrlTemplate, "%s");
                                        if(!TextUtils.isEmpty(url)) {
                                            if(url.contains("%c")) {
                                                String code = CountryUtils.getCountryCode(context);
                                                url = URLUtil.composeSearchUrl(code, url, "%c");
                                            }
                                        }
                                    }
                                }
                            }

                            if(TextUtils.isEmpty(url)) {
                                remoteViews.setOnClickPendingIntent(R.id.notify_container,
                                        PendingIntent.getActivity(context, index,
                                                new Intent(context, queueClz).setAction(ACTION_NOTIFY_OPERATION)
                                                        .setPackage(packageName)
                                                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                        .putExtra(EXTRA_NOTIFY_OPERATION_INDEX, 1044737)
                                                        .putExtra(EXTRA_NOTIFY_OPERATION_KEY_WORD, currentInfo),
                                                PendingIntent.FLAG_CANCEL_CURRENT));
                            } else {
                                final int requestCode = index;
                                final Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                final Uri uri = Uri.parse(url);
                                intent.putExtra(EXTRA_NOTIFY_OPERATION_KEY_WORD_KEY, word);
                                intent.setData(uri);
                                intent.setPackage(targetPackage);
                                // One PendingIntent for both views: a second FLAG_CANCEL_CURRENT
                                // request would cancel the one the container holds.
                                PendingIntent openUrl = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                remoteViews.setOnClickPendingIntent(R.id.notify_container, openUrl);
                                remoteViews.setOnClickPendingIntent(R.id.solrirel_hotword_layout, openUrl);
                            }

                            remoteViews.setOnClickPendingIntent(R.id.notify_open_setting,
                                    PendingIntent.getActivity(context, 4084,
                                            new Intent(context, queueClz).setAction(ACTION_NOTIFY_OPERATION)
                                                    .setPackage(packageName)
                                                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                    .putExtra(EXTRA_NOTIFY_OPERATION_INDEX, 1044739),
                                            PendingIntent.FLAG_CANCEL_CURRENT));
                        }
                        // The fixed id 10020 makes each post replace the previous notification
                        // instead of adding another.
                        notificationManager.notify(10020, notification);
                    }
                } catch (Exception e) {
                    // Any failure, including an activity class that cannot be loaded, is only
                    // logged in debug builds, and the notification is not updated.
                    if (DEBUG) Log.e(TAG, "catch", e);
                }
            }
        }
    }
}
