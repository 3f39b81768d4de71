/*
 * Decides whether a search-box notification should show and keeps that choice in PushPrefs. It
 * then asks SearchNotifyService to show the notification with hot words and the current search
 * URL, or has the connector hide it. checkAndUpdateNotification derives the stored flag from two
 * int settings in NotifyGlobalPrefs and a user-closed flag. postSearchNotification collects hot
 * words from HotWordManager, then from the bound search service, then from HotWordManager again,
 * before it starts the service.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.solrirel.searchnotification.service.SearchNotifyService;
import org.solrirel.searchprotocol.lib.HWInfo;

public final class SearchNotificationManager {

    public Context context;

    private SearchNotificationManager(Context context) {
        this.context = context;
    }

    private static SearchNotificationManager instance = null;

    /**
     * Created lazily without locking. The context from the first call is kept, and later calls
     * ignore their argument.
     */
    public static SearchNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new SearchNotificationManager(context);
        }
        return instance;
    }

    /**
     * Unless the user closed the notification, the stored flag follows the auto-show setting: 1
     * shows it and anything else hides it. Force-show overrides even a user close, but only once:
     * it needs both the force setting and a pending forced-open flag, and it clears that flag.
     * Example: user closed, auto 1, force 1 and forced-open true leave shown true and forced-open
     * false.
     */
    public final boolean checkAndUpdateNotification() {
        boolean isForceShow = NotifyGlobalPrefs.getInstance(context)
                .getInt("search_forced_show_notification", 0) == 1;
        boolean isAutoShow = NotifyGlobalPrefs.getInstance(context)
                .getInt("search_auto_show_notification", 0) == 1;
        boolean isCanceled = PushPrefs.getBoolean(context, "search_notify",
                "sp_search_notification_user_closed", false);
        if (!isCanceled) {
            if (isAutoShow) {
                setNotificationShown(true);
            } else {
                setNotificationShown(false);
            }
        }
        if (isForceShow && PushPrefs.getBoolean(context,
                "search_notify", "sp_forced_open_notification", false)) {
            setNotificationShown(true);
            setForcedOpen(false);
        }
        return isNotificationShown();
    }

    /**
     * With enabled false, hiding waits 500 ms on a Handler tied to the calling thread's looper, so
     * that path must run on a thread that has one.
     */
    public final void postSearchNotification(boolean enabled) {
        if (enabled) {
            ArrayList hotwords = new ArrayList();
            List<HWInfo> channelHotwords = HotWordManager.getInstance(context).getHotWords("homepage");
            List<HWInfo> normalHotwords = HotWordManager.getInstance(context).getHotWords();
            if (channelHotwords != null) {
                hotwords.addAll(channelHotwords);
            }
            if (normalHotwords != null) {
                hotwords.addAll(normalHotwords);
            }
            // On API 24 and 25 the existing notification is hidden before it is shown again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                SearchServiceConnector.getInstance(context).hideNotification();
            }
            String url = SearchEngineHelper.getInstance(context).getSearchUrl(context, 0);
            SearchServiceConnector connector = SearchServiceConnector.getInstance(context);
            String packageName = context.getPackageName();
            // Nothing is shown unless SearchNotifyConfig.enabled is set.
            if (SearchNotifyConfig.enabled) {
                if (connector.hotWords == null) {
                    connector.hotWords = new ArrayList<>();
                }
                // The connector's list is replaced only when local hot words exist; otherwise its
                // earlier words stay.
                if (hotwords.size() > 0) {
                    connector.hotWords.clear();
                    connector.hotWords.addAll(hotwords);
                }
                // Fall back to the hot words of the bound search service
                if (connector.hotWords.size() == 0 && connector.searchService != null) {
                    try {
                        ArrayList serviceHotwords = new ArrayList();
                        List<HWInfo> serviceChannelHotwords = connector.searchService.getChannelHotWords(connector.channel);
                        List<HWInfo> serviceNormalHotwords = connector.searchService.getHotWords();
                        if (serviceChannelHotwords != null) {
                            serviceHotwords.addAll(serviceChannelHotwords);
                        }
                        if (serviceNormalHotwords != null) {
                            serviceHotwords.addAll(serviceNormalHotwords);
                        }
                        if (serviceHotwords.size() > 0) {
                            connector.hotWords.addAll(serviceHotwords);
                        }
                    } catch (Exception e) {
                    }
                }
                // The service is unbound once its words have been read, whether or not it supplied
                // any. Unbind failures are ignored.
                if (connector.searchService != null) {
                    try {
                        connector.appContext.getApplicationContext().unbindService(connector.serviceConnection);
                    } catch (Exception e) {
                    }
                }
                // The last fallback rereads HotWordManager through the connector's context.
                if (connector.hotWords.size() == 0) {
                    List<HWInfo> localChannelHotwords = HotWordManager.getInstance(connector.appContext).getHotWords("homepage");
                    List<HWInfo> localNormalHotwords = HotWordManager.getInstance(connector.appContext).getHotWords();
                    if (localChannelHotwords != null) {
                        connector.hotWords.addAll(localChannelHotwords);
                    }
                    if (localNormalHotwords != null) {
                        connector.hotWords.addAll(localNormalHotwords);
                    }
                }
                Intent intent = new Intent(connector.appContext, SearchNotifyService.class);
                intent.setAction("org.solrirel.searchnotify.show.searchbox.notification");
                intent.putExtra("extra_show_searchbox_notification", true);
                // Hot words are attached only when there are some. The other extras pass the
                // browser activity class name, the search URL from SearchEngineHelper and this
                // package, with voice support off.
                if (connector.hotWords != null && connector.hotWords.size() > 0) {
                    intent.putExtra("extra_notification_data", (ArrayList) connector.hotWords);
                }
                intent.putExtra("extra_notification_class", "com.selvivo.browser.main.SuperBrowserActivity");
                intent.putExtra("extra_notification_support_voice", false);
                intent.putExtra("extra_notification_url", url);
                intent.putExtra("extra_notification_package", packageName);
                connector.appContext.startService(intent);
            }
        } else {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    SearchServiceConnector.getInstance(context).hideNotification();
                }
            }, 500L);
        }
    }

    /**
     * All three flags live under the search_notify group of PushPrefs, and the shown flag reads
     * false until it is written.
     */
    public final void setNotificationShown(boolean bool) {
        PushPrefs.putBoolean(context, "search_notify",
                "sp_show_search_notification", bool);
    }

    public final boolean isNotificationShown() {
        return PushPrefs.getBoolean(context, "search_notify",
                "sp_show_search_notification", false);
    }

    public final void setForcedOpen(boolean bool) {
        PushPrefs.putBoolean(context, "search_notify",
                "sp_forced_open_notification", bool);
    }
}
