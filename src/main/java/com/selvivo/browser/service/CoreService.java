/*
 * Runs a background service that, when AppUtils reports status zero, sets up several long-lived
 * helpers: the BrowserOperator receiver, the download manager, a clipboard watcher that drives the
 * copy float window, and the persistent search notification. Each clipboard change goes through
 * clipboardListener into the FloatWindowController, which decides whether to show a float view and
 * a notification for the copied non-link text. While the screen is on, the search notification is
 * refreshed by a handler message that reposts itself every minute. A daily alarm or job
 * rebroadcasts "action_update_notify_text" back into eventReceiver. onStartCommand handles
 * explicit actions, and onDestroy undoes what onCreate registered.
 */
package com.selvivo.browser.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.receiver.BrowserOperator;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Iterator;

import org.solrirel.searchprotocol.lib.SearchProtocolInfo;

import unnamed.AppInfoProvider;
import unnamed.AppUtils;
import unnamed.ClipContentUtils;
import unnamed.ClipboardWatcher;
import unnamed.CopyFloatManager;
import unnamed.CopyFloatNotification;
import unnamed.CopyFloatView;
import unnamed.DeviceIdentity;
import unnamed.DisplayUtils;
import unnamed.DownloadInfo;
import unnamed.DownloadManager;
import unnamed.FloatWindowCallback;
import unnamed.FloatWindowController;
import unnamed.LockerPrefs;
import unnamed.PushPrefs;
import unnamed.SearchCallback;
import unnamed.SearchNotificationManager;
import unnamed.SearchProtocolHelper;
import unnamed.SearchRequest;
import unnamed.SearchServiceConnector;
import unnamed.ServiceUtils;
import unnamed.StatsLogger;
import unnamed.SystemClipboardWatcher;
import unnamed.TaskExecutor2;
import unnamed.ThemePushHandler;
import unnamed.BroadcastHelper;
import unnamed.UserIdProvider;

@SuppressWarnings("deprecation")
public class CoreService extends Service {
    /**
     * Created in onCreate. It receives screen, media and local broadcasts, and its handler is used
     * for the delayed restart message sent from onStartCommand.
     */
    private BrowserOperator browserOperator;
    /**
     * Singleton fetched in onCreate. Its content observer is unregistered in onDestroy, and its
     * downloadInfos map feeds dump.
     */
    private DownloadManager downloadManager;

    /**
     * Created at the end of the enabled branch of onCreate, so it stays null while the service is
     * disabled.
     */
    private ClipboardWatcher clipboardMonitor;

    /**
     * Called on each clipboard change. It updates the float window and notification from the
     * non-link part of the clip, then records the change and logs stats.
     */
    private ClipboardWatcher.ChangeListener clipboardListener = new ClipboardWatcher.ChangeListener() {
        @Override
        public final void onChanged() {
            // Both fields are set only in the enabled branch of onCreate, so changes that arrive
            // before that, or when the service is disabled, are ignored.
            if (CoreService.this.floatCopyManager == null || CoreService.this.clipboardMonitor == null)
                return;
            final CharSequence text = CoreService.this.clipboardMonitor.getText();
            if (!TextUtils.isEmpty(text)) {
                final String str = text.toString();
                if (!TextUtils.isEmpty(str)) {
                    FloatWindowController floatWindowController = CoreService.this.floatCopyManager;
                    CopyFloatManager.getInstance(floatWindowController.context).resetDailyState();
                    if (CopyFloatManager.getInstance(floatWindowController.context).isAutoOpen() && !TextUtils.isEmpty(str)) {
                        // An empty result skips the whole float-window block, but the preference
                        // flag and the stats below still run for the clip.
                        String nonLinkText = ClipContentUtils.getNonLinkText(str);
                        if (!TextUtils.isEmpty(nonLinkText)) {
                            // The view is built lazily on the first qualifying copy and then kept;
                            // the re-show action in onStartCommand relies on it already existing.
                            if (floatWindowController.floatView == null) {
                                floatWindowController.floatView = new CopyFloatView(floatWindowController.context);
                                floatWindowController.floatView.callback = new FloatWindowCallback(floatWindowController);
                            }
                            // Shows nothing if the view is already up, if SuperBrowserActivity is
                            // on top, or if the text equals the last remembered one, so copying
                            // the same text twice shows it only once.
                            if (!floatWindowController.floatView.isShown() && !DisplayUtils.isActivityOnTop(floatWindowController.context, SuperBrowserActivity.class.getName()) &&
                                    !TextUtils.equals(floatWindowController.searchText, nonLinkText)) {
                                if (TextUtils.isEmpty(floatWindowController.searchText))
                                    floatWindowController.searchText = nonLinkText;
                                // searchText is remembered so the re-show action in onStartCommand
                                // can display it again and so repeated copies are detected.
                                floatWindowController.searchText = nonLinkText;
                                // The float view and the notification are gated by separate
                                // settings, so either, both or neither may appear.
                                if (CopyFloatManager.getInstance(floatWindowController.context).shouldShowFloatView())
                                    floatWindowController.floatView.show(nonLinkText);
                                if (CopyFloatManager.getInstance(floatWindowController.context).isNotifyEnabled()) {
                                    if (floatWindowController.controller == null)
                                        floatWindowController.controller = new CopyFloatNotification(floatWindowController.context);
                                    floatWindowController.controller.updateNotification(nonLinkText);
                                }
                            }
                        }
                    }
                    // Written for every non-empty clip, whether or not anything was shown.
                    PushPrefs.putBoolean(CoreService.this.context, "service_process_sp", "sp_key_is_clipboard_content_changed", true);
                    // Links are logged as "link_copy". Other text is classified on TaskExecutor2
                    // as "text_copy" when getNonLinkText is empty, otherwise "mix_copy". "copy" is
                    // logged for every non-empty clip.
                    if (ClipContentUtils.isLink(str)) {
                        StatsLogger.logBlankEvent("link_copy");
                    } else {
                        TaskExecutor2.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.isEmpty(ClipContentUtils.getNonLinkText(str))) {
                                    StatsLogger.logBlankEvent("text_copy");
                                } else {
                                    StatsLogger.logBlankEvent("mix_copy");
                                }
                            }
                        });
                    }
                    StatsLogger.logBlankEvent("copy");
                }
            }
        }
    };

    /**
     * Message 1044992 reposts itself: each run refreshes the notification and queues itself again
     * after 60000 ms (one minute). The loop continues only if the API level is not 24 or 25 and
     * checkAndUpdateNotification returns true. A false result ends it until screen-on or
     * refreshNotification starts it again.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1044992: {
                    if ((Build.VERSION.SDK_INT != 24) && (Build.VERSION.SDK_INT != 25)
                            && SearchNotificationManager.getInstance(context).checkAndUpdateNotification()
                            && handler != null) {
                        SearchServiceConnector.getInstance(context).refreshNotification();
                        handler.sendEmptyMessageDelayed(1044992, 60000);
                    }
                    break;
                }
            }
        }
    };
    /**
     * Set in onCreate when AppUtils.getStatus is nonzero; onDestroy then skips teardown, since
     * nothing was registered.
     */
    private boolean serviceDisabled = false;
    /**
     * Application context, assigned only in the enabled branch of onCreate and read by the inner
     * classes.
     */
    Context context;
    /**
     * Holds the FloatWindowController. Its floatView, searchText and controller fields are read
     * and written directly by the clipboard listener and onStartCommand.
     */
    private FloatWindowController floatCopyManager;

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        // A nonzero status disables the service: it calls super.onCreate, stops itself and
        // registers nothing.
        serviceDisabled = AppUtils.getStatus(CoreService.this.context) != 0;
        if (serviceDisabled) {
            super.onCreate();
            super.stopSelf();
            return;
        } else {
            super.onCreate();
            context = getApplicationContext();
            downloadManager = DownloadManager.getInstance(context);
            // Below API 18 the service is moved to the foreground with a bare Notification object;
            // any exception is swallowed so startup continues.
            if (Build.VERSION.SDK_INT < 18) {
                try {
                    Notification notification = new Notification();
                    notification.flags |= 0x40;
                    if (Build.VERSION.SDK_INT > 15) {
                        notification.priority = 2;
                    }
                    startForeground(0x2A3B, notification);
                } catch (Exception ignored) {
                }
            }
            browserOperator = new BrowserOperator(context);
            BrowserOperator operator = browserOperator;
            // Screen, media and local broadcasts handled by the operator
            IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            // The same operator is registered for two system filters on its context and for one
            // local action via BroadcastHelper; onDestroy removes it from both places.
            operator.context.registerReceiver(operator, screenFilter);
            IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
            // Media mount and eject broadcasts carry file: URIs, so the filter would not match
            // them without this data scheme.
            mediaFilter.addDataScheme("file");
            operator.context.registerReceiver(operator, mediaFilter);
            IntentFilter localFilter = new IntentFilter("com.apus.browser.action.CKUGR");
            BroadcastHelper.getInstance(operator.context).registerReceiver(operator, localFilter);

            // The service's own receiver also listens for screen on/off, separately from the
            // operator, to start and stop the notification refresh loop.
            IntentFilter eventFilter = new IntentFilter();
            eventFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
            eventFilter.addAction(Intent.ACTION_SCREEN_ON);
            eventFilter.addAction(Intent.ACTION_SCREEN_OFF);
            eventFilter.addAction("action_update_notify_text");
            registerReceiver(eventReceiver, eventFilter);

            UserIdProvider userIdProvider = UserIdProvider.getInstance();
            // Identity values handed to UserIdProvider; getUserId returns the client id, the same
            // value as getClientId.
            userIdProvider.init(CoreService.this, new AppInfoProvider() {
                @Override
                public String getDeviceId() {
                    return DeviceIdentity.getDeviceId(context);
                }

                @Override
                public String getClientId() {
                    return DeviceIdentity.getClientId(context);
                }

                @Override
                public String getProductId() {
                    return "100114";
                }

                @Override
                public String getUserId() {
                    return DeviceIdentity.getClientId(context);
                }

                @Override
                public String getAppId() {
                    return "11001";
                }

                @Override
                public String getVersion() {
                    return "2.1.7.1012";
                }
            });
            userIdProvider.register("118", new ThemePushHandler());

            // Only when LockerPrefs enables topsite: a one-off search request and a "locker"
            // protocol request are sent from the background executor.
            if (LockerPrefs.getInstance(context).isTopsiteEnabled()) {
                TaskExecutor2.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        SearchRequest.Builder request = ((SearchRequest.Builder) null).newBuilder();
                        request.deviceId = DeviceIdentity.getDeviceId(context);
                        request.requestId = 11001;
                        request.userId = DeviceIdentity.getClientId(context);
                        request.callback = new SearchCallback() {
                            @Override
                            public void onResult(int statusCode, Bundle bundle) {
                                // The status code and bundle from each search response are passed
                                // straight to StatsLogger.
                                StatsLogger.sendEvent(statusCode, bundle);
                            }
                        };
                        request.packageName = "com.su.per.speed.browser";
                        request.send(context);
                        SearchProtocolInfo protocolInfo = new SearchProtocolInfo();
                        protocolInfo.pos = "locker";
                        protocolInfo.dataModelArray = new boolean[]{false, false, true};
                        SearchProtocolHelper.getInstance(context).sendRequest(protocolInfo);
                    }
                });
            }
            // The listener is added before floatCopyManager exists, so a change landing between
            // these two lines is dropped by the listener's null check.
            clipboardMonitor = new SystemClipboardWatcher(this);
            clipboardMonitor.addListener(clipboardListener);
            floatCopyManager = new FloatWindowController(context);
        }
        refreshNotification();
    }

    /**
     * 刷新通知栏.
     */
    private void refreshNotification() {
        // The whole refresh runs only when checkAndUpdateNotification returns true. On API 24 and
        // 25 the notification is marked not shown, posted with false, and no loop is started. On
        // other levels it is posted with true, and the one-minute handler loop begins.
        if (SearchNotificationManager.getInstance(context).checkAndUpdateNotification()) {
            if ((Build.VERSION.SDK_INT == 24) || (Build.VERSION.SDK_INT == 25)) {
                SearchNotificationManager.getInstance(context).setNotificationShown(false);
                SearchNotificationManager.getInstance(context).postSearchNotification(false);
            } else {
                SearchNotificationManager.getInstance(context).postSearchNotification(true);
                if (handler != null)
                    handler.sendEmptyMessageDelayed(1044992, 60000);
            }
            // A search request with showNotification set is sent off the main thread on each
            // refresh.
            TaskExecutor2.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SearchRequest.Builder request = ((SearchRequest.Builder) null).newBuilder();
                    request.deviceId = DeviceIdentity.getDeviceId(context);
                    request.requestId = 11001;
                    request.userId = DeviceIdentity.getClientId(context);
                    request.showNotification = true;
                    request.callback = new SearchCallback() {
                        @Override
                        public void onResult(int statusCode, Bundle bundle) {
                            StatsLogger.sendEvent(statusCode, bundle);
                        }
                    };
                    request.packageName = "com.su.per.speed.browser";
                    request.send(context);
                }
            });
            // eventReceiver turns this broadcast into the next daily schedule plus a "homepage"
            // protocol request.
            context.sendBroadcast(new Intent("action_update_notify_text"));
        }
    }

    /**
     * START_STICKY lets the system recreate the service after it is killed, and the intent may
     * then be null, which the check below handles.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            String action = intent.getAction();
            // An empty action or the searchbox notification action skips the branches and reaches
            // only the download check.
            if (!TextUtils.isEmpty(action) && !"com.su.per.speed.browser.show.searchbox.notification".equals(action)) {
                if ("com.su.per.speed.browser.show.float.copy.view".equals(action)) {
                    if (floatCopyManager != null) {
                        FloatWindowController floatWindowController = floatCopyManager;
                        // Re-showing the saved text follows the same gating settings as the
                        // clipboard path.
                        CopyFloatManager.getInstance(floatWindowController.context).resetDailyState();
                        // Re-showing needs a saved searchText with a non-link part, as a copy
                        // offers. It also needs a float view already created by an earlier copy,
                        // because none is created here.
                        if (CopyFloatManager.getInstance(floatWindowController.context).isAutoOpen() &&
                                !TextUtils.isEmpty(floatWindowController.searchText) &&
                                !TextUtils.isEmpty(ClipContentUtils.getNonLinkText(floatWindowController.searchText))) {
                            if (floatWindowController.floatView != null && !floatWindowController.floatView.isShown() &&
                                    !DisplayUtils.isActivityOnTop(floatWindowController.context, SuperBrowserActivity.class.getName())) {
                                if (CopyFloatManager.getInstance(floatWindowController.context).shouldShowFloatView())
                                    floatWindowController.floatView.show(floatWindowController.searchText);
                                if (CopyFloatManager.getInstance(floatWindowController.context).isNotifyEnabled()) {
                                    if (floatWindowController.controller == null)
                                        floatWindowController.controller = new CopyFloatNotification(floatWindowController.context);
                                    floatWindowController.controller.updateNotification(floatWindowController.searchText);
                                }
                            }
                        }
                    }
                } else if ("com.su.per.speed.browser.restart.main.activity".equals(action)) {
                    if (browserOperator != null) {
                        BrowserOperator operator = browserOperator;
                        if (operator.handler != null) {
                            // Queues message 4 on the operator's handler after 100 ms; onDestroy
                            // removes any pending message 4.
                            operator.handler.sendEmptyMessageDelayed(4, 100L);
                        }
                    }
                } else if ("action_copy_open_url".equals(action)) {
                    // Clears the notification with id 1044481 and logs the close; a failed cancel
                    // is ignored.
                    NotificationManager localNotificationManager = (android.app.NotificationManager) ServiceUtils.getSystemService(CoreService.this.context, "notification");
                    try {
                        localNotificationManager.cancel(1044481);
                    } catch (Exception ignored) {
                    }
                    StatsLogger.logSourceEvent("close", "link_copy_notification");
                }
            }
            // Checked for any non-null intent, whatever its action, so any start intent carrying
            // this extra triggers a download query.
            if (intent.getBooleanExtra("extra_query_download_message", false)) {
                if (downloadManager != null) {
                    downloadManager.queryDownloadMessage();
                }
            }
        }
        return START_STICKY;
    }

    /**
     * 广播观察者.
     */
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        // Handles locale changes, screen on/off, and the daily "action_update_notify_text" tick.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The notification is posted with false before refreshNotification repeats the
                // full refresh.
                if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
                    // language change
                    SearchNotificationManager.getInstance(CoreService.this.context).postSearchNotification(false);
                    refreshNotification();
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    // Screen-on restarts the one-minute loop. Screen-off removes pending messages
                    // so no refresh runs while the screen is off. Both are skipped on API 24 and
                    // 25, where no loop exists.
                    if ((Build.VERSION.SDK_INT != 24) && (Build.VERSION.SDK_INT != 25)
                            && SearchNotificationManager.getInstance(CoreService.this.context).checkAndUpdateNotification()
                            && handler != null) {
                        handler.sendEmptyMessageDelayed(1044992, 60000);
                    }
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    if ((Build.VERSION.SDK_INT != 24) && (Build.VERSION.SDK_INT != 25)
                            && SearchNotificationManager.getInstance(CoreService.this.context).checkAndUpdateNotification()
                            && handler != null) {
                        handler.removeMessages(1044992);
                    }
                } else if (intent.getAction().equals("action_update_notify_text")) {
                    // Schedules the next tick 86400000 ms (24 hours) ahead. Below API 21 an
                    // RTC_WAKEUP alarm fires this same intent: exact from API 19, inexact before.
                    // From API 21 job id 1 runs NotifyJobService, which broadcasts the action
                    // again; scheduling the same id replaces any pending job.
                    if (SearchNotificationManager.getInstance(CoreService.this.context).checkAndUpdateNotification()) {
                        if (Build.VERSION.SDK_INT < 21) {
                            AlarmManager alarmManager = (AlarmManager) CoreService.this.context.getSystemService(ALARM_SERVICE);
                            PendingIntent pending = PendingIntent.getBroadcast(CoreService.this.context, 0, intent, 0);
                            long triggerAtTime = System.currentTimeMillis() + 86400000;
                            if (Build.VERSION.SDK_INT >= 19) {
                                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, pending);
                            } else {
                                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pending);
                            }
                        } else {
                            JobScheduler jobScheduler = (JobScheduler) CoreService.this.context.getSystemService(JOB_SCHEDULER_SERVICE);
                            JobInfo jobInfo = new JobInfo.Builder(1, new ComponentName(getPackageName(),
                                    NotifyJobService.class.getName())).setMinimumLatency(86400000).build();
                            jobScheduler.schedule(jobInfo);
                        }
                        // Each tick also sends a "homepage" protocol request with setRequestAll on
                        // a background thread.
                        TaskExecutor2.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                SearchProtocolInfo protocolInfo = new SearchProtocolInfo();
                                protocolInfo.pos = "homepage";
                                protocolInfo.setRequestAll();
                                SearchProtocolHelper.getInstance(CoreService.this.context).sendRequest(protocolInfo);
                            }
                        });
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A disabled service registered nothing in onCreate, so there is nothing to undo.
        if (serviceDisabled) {
            return;
        }
        if (browserOperator != null) {
            BrowserOperator operator = browserOperator;
            // One unregisterReceiver call removes the operator from both of its system filters;
            // the local registration is removed separately.
            operator.context.unregisterReceiver(operator);
            BroadcastHelper.getInstance(operator.context).unregisterReceiver(operator);
            if (operator.handler != null) {
                operator.handler.removeMessages(4);
            }
        }
        if (downloadManager != null) {
            // Stops the download manager's content observer by reaching into its fields.
            downloadManager.context.getContentResolver().unregisterContentObserver(downloadManager.contentObserver);
        }
        unregisterReceiver(eventReceiver);
        clipboardMonitor.removeListener(clipboardListener);
        // Removing pending refresh messages stops the notification loop along with the service.
        if (handler != null)
            handler.removeMessages(1044992);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start the service.
        return null;
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // Writes each DownloadInfo to dumpsys output; cookies and referer print only as yes or no,
        // never their values.
        Iterator downloadIterator = downloadManager.downloadInfos.values().iterator();
        for (; downloadIterator.hasNext(); ) {
            DownloadInfo downloadInfo = (DownloadInfo) downloadIterator.next();
            writer.println("DownloadInfo:");
            writer.print("  mId=");
            writer.print(downloadInfo.id);
            writer.print(" mLastMod=");
            writer.print(downloadInfo.lastModified);
            writer.print(" mPackage=");
            writer.print(downloadInfo.packageName);
            writer.print(" mUid=");
            writer.println(downloadInfo.uid);
            writer.print("  mUri=");
            writer.print(downloadInfo.uri);
            writer.print(" mMimeType=");
            writer.print(downloadInfo.mimeType);
            writer.print(" mCookies=");
            writer.print(downloadInfo.cookies != null ? "yes" : "no");
            writer.print(" mReferer=");
            writer.println(downloadInfo.referer != null ? "yes" : "no");
            writer.print("  mUserAgent=");
            writer.println(downloadInfo.userAgent);
            writer.print("  mFileName=");
            writer.println(downloadInfo.fileName);
            writer.print("  mStatus=");
            writer.print(downloadInfo.status);
            writer.print(" mCurrentBytes=");
            writer.print(downloadInfo.currentBytes);
            writer.print(" mTotalBytes=");
            writer.println(downloadInfo.totalBytes);
            writer.print("  mNumFailed=");
            writer.print(downloadInfo.numFailed);
            writer.print(" mRetryAfter=");
            writer.println(downloadInfo.retryAfter);
        }
    }
}
