/*
 * Process-wide singleton that binds to SearchProtocolService when created and keeps the
 * ISearchService proxy while connected. It starts SearchNotifyService to hide or refresh the
 * search-bar notification. Its static dispatchIntent turns the notification's click intents into
 * NotifyOperationListener calls. dispatchIntent calls refreshNotification on the stored instance,
 * so init or getInstance must have run first.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.List;

import org.solrirel.searchnotification.service.SearchNotifyService;
import org.solrirel.searchprotocol.SearchProtocolService;
import org.solrirel.searchprotocol.lib.HWInfo;

public final class SearchServiceConnector {
    public String channel = "homepage";// default CHANNEL

    private static SearchServiceConnector instance = null;

    public Context appContext;
    /**
     * Null until the binding connects and again after a disconnect, so callers must check it
     * before use.
     */
    public ISearchService searchService = null;// search aidl service

    public List<HWInfo> hotWords;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceDisconnected(ComponentName name) {
            searchService = null;
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Wraps the binder in the service interface; if that fails, the field stays null.
                searchService = ISearchService.Stub.asInterface(service);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Creates the connector (and its binding) once, so dispatchIntent has an instance.
     */
    public static void init(Context context) {
        getInstance(context.getApplicationContext());
    }

    /**
     * The first context passed is stored and used for binding and for starting services; init
     * passes the application context.
     */
    public static synchronized SearchServiceConnector getInstance(Context context) {
        if (instance == null) {
            instance = new SearchServiceConnector(context);
        }
        return instance;
    }

    /**
     * Binding starts immediately with BIND_AUTO_CREATE, so the service is created if it is not
     * already running.
     */
    private SearchServiceConnector(Context context) {
        appContext = context;
        ServiceConnection serviceConnection = this.serviceConnection;

        Intent intent = new Intent(context.getApplicationContext(), SearchProtocolService.class);
        intent.setAction("bind_search_service");
        appContext.getApplicationContext().bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Sends the same action as refreshNotification with the show extra set to false, whatever
     * SearchNotifyConfig.enabled says.
     */
    public final void hideNotification() {
        Intent intent = new Intent(appContext, SearchNotifyService.class);
        intent.setAction("org.solrirel.searchnotify.show.searchbox.notification");
        intent.putExtra("extra_show_searchbox_notification", false);
        appContext.startService(intent);
    }

    /**
     * Does nothing unless SearchNotifyConfig.enabled is set. The text extra asks the
     * service to pick new hotword text.
     */
    public final void refreshNotification() {
        if (SearchNotifyConfig.enabled) {
            Intent intent = new Intent(appContext, SearchNotifyService.class);
            intent.setAction("org.solrirel.searchnotify.show.searchbox.notification");
            intent.putExtra("extra_show_searchbox_notification", true);
            intent.putExtra("extra_refresh_notification_txt", true);
            appContext.startService(intent);
        }
    }

    /**
     * For the notification action, index 1044736 opens search and 1044739 opens settings. Index
     * 1044737 searches the parcelled hotword, or opens search when it has no text. Other indexes
     * only trigger the refresh. ACTION_VIEW clicks pass the keyword extra, not the URL, to
     * onOpenUrl. Any other action is ignored, with no refresh.
     */
    public static void dispatchIntent(Intent intent, NotifyOperationListener listener) {
        String action = intent.getAction();
        if(TextUtils.equals("org.solrirel.searchnotificaion.ACTION_NOTIFY_OPERATION", action)) {
            // The default 0 matches no case.
            int index = intent.getIntExtra("extra_notify_operation_index", 0);
            switch (index) {
                case 1044736:
                    listener.onOpenSearch();
                    break;
                case 1044737:
                    HWInfo item = intent.getParcelableExtra("extra_notify_operation_key_word_data");
                    if(item == null || TextUtils.isEmpty(item.txt)) {
                        listener.onOpenSearch();
                    } else {
                        listener.onSearchWord(item.txt);
                    }
                    break;
                case 1044739:
                    listener.onOpenSettings();
                    break;
            }
            // Each handled click refreshes the bar, so a new hotword is shown.
            instance.refreshNotification();
        } else if(TextUtils.equals(action, Intent.ACTION_VIEW)) {
            String key = intent.getStringExtra("extra_notify_operation_key_word");
            // Empty when the URL came from a hotword's jumpUrl, so onOpenUrl is not called in that
            // case.
            if(!TextUtils.isEmpty(key)) {
                listener.onOpenUrl(key);
            }
            instance.refreshNotification();
        }
    }
}
